package weltator.pocketpanel;

class PeriodicRefreshTask implements Runnable {
  final TouchService service;
  
  PeriodicRefreshTask(final TouchService t){service = t;}
  
  @Override
  public void run(){
    try {
      service.refreshItems();
      // 21,600,000 ms is 6 hours. The next run is posted only after refreshItems returns normally.
      service.handler.postDelayed(service.refreshRunnable, 21600000);
    } catch(Exception e){}
  }

}
