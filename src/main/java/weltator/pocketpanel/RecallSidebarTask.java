/*
 * Runnable that broadcasts a WELTATOR.SIDEBAR.RECALL intent from the service's context, with no
 * extras.
 */
package weltator.pocketpanel;

import android.content.Intent;

class RecallSidebarTask implements Runnable{
  final TouchService service;
  
  RecallSidebarTask(final TouchService t){
    service = t;
  }
  
  @Override
  public void run() {
    final Intent sidebarIntent = new Intent("WELTATOR.SIDEBAR.RECALL");
    service.sendBroadcast(sidebarIntent);
  }
}
