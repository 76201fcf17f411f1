package weltator.pocketpanel;

class PeriodicRefreshTask implements Runnable {
  final TouchService service;
  
  PeriodicRefreshTask(final TouchService t){service = t;}
  
  @Override
  public void run(){
    try {
      service.refreshItems();
    } catch(Exception e){}
    // 21,600,000 ms is 6 hours. The next run is posted even when this refresh failed.
    service.handler.postDelayed(service.refreshRunnable, 21600000);
  }

}
