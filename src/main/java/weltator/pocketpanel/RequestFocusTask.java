/*
 * Second half of RefocusTask: requests focus on the owner's view again.
 */
package weltator.pocketpanel;

class RequestFocusTask implements Runnable {
  final RefocusTask owner;
  
  RequestFocusTask(RefocusTask o){
    owner = o;
  }
  
  @Override
  public void run() {
    owner.view.requestFocus();
  }
}
