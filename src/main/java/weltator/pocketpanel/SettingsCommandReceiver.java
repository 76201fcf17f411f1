/*
 * Acts on three broadcast actions for the TouchService it was built with: show the panel, hide it,
 * or restart the service; any other action is ignored. Hiding clears the service's visible flag,
 * stores the hidden state, puts back the swipe listener on the side bar and redraws the bar as a
 * transparent strip.
 */
package weltator.pocketpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import weltator.Utils.AppUtils;

class SettingsCommandReceiver extends BroadcastReceiver{
  final TouchService service;
  
  SettingsCommandReceiver(TouchService t){service = t;}
  
  @Override
  public void onReceive(final Context context, final Intent intent) {
    // SHOWINTENT shows the panel, HIDEINTENT hides it, and RESTART restarts the service.
    if ("WELTATOR.SHOWINTENT".equals(intent.getAction())) service.showPanel();
    else if ("WELTATOR.HIDEINTENT".equals(intent.getAction()))
    {
      service.visible = false;
      // MODE_MULTI_PROCESS and a synchronous commit let other processes read the hidden state
      // right away.
      service.getSharedPreferences("isVisible",Context.MODE_MULTI_PROCESS).edit().putBoolean("isVisible",false).commit();
      // Reattaches the swipe listener so the bar can open the panel again.
      service.sideBar.setOnTouchListener(service.sideBarTouchListener);
      try {
        // Bar height is the screen height minus the status bar, or 10 when that is negative, e.g.
        // 1920 - 75 = 1845.
        service.sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(service.getApplicationContext(), (service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext())<0)?10:service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext()), service.barWidth, Color.TRANSPARENT));
      } catch(Exception e){}
    }
    else if ("WELTATOR.RESTART".equals(intent.getAction()))
    {
      // The service is stopped first, then started again.
      service.stopSelf();
      service.startService(new Intent(service.getBaseContext(), TouchService.class));
    }
  }
}
