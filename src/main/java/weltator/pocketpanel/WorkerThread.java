/*
 * Thread that runs service.loadItems() off the caller's thread once started.
 */
package weltator.pocketpanel;

class WorkerThread extends Thread{
  final TouchService service;
  
  WorkerThread(TouchService t){service = t;}
  
  @Override
  public void run() {
    service.loadItems();
   super.run();
  }
}
