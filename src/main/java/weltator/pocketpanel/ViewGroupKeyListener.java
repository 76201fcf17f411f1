/*
 * Key listener that hides the panel on any key event, logs it and consumes it; with no action
 * check, both the down and the up of one press trigger it.
 */
package weltator.pocketpanel;

import android.view.KeyEvent;
import android.view.View;

import weltator.Utils.RunCounter;

class ViewGroupKeyListener implements View.OnKeyListener {
  final TouchService service;
  
  ViewGroupKeyListener(TouchService t){service = t;}
  
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    service.hidePanel();
    new RunCounter(service.getBaseContext()).trackEvent("called from mViewgroup");
    return true;
  }
}
