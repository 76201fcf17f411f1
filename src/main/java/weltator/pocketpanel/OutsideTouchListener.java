/*
 * Touch listener that hides the panel when a touch lands outside its window, which is reported as
 * ACTION_OUTSIDE.
 */
package weltator.pocketpanel;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener{
  final TouchService service;
 
  OutsideTouchListener(TouchService t){service = t;}
           
  @Override
  public boolean onTouch(
                final View v,
                final MotionEvent event) {
    if (MotionEvent.ACTION_OUTSIDE == event.getAction())
    {
      service.hidePanel();
    }
    // Every event is consumed, whether inside or outside.
    return true;
  }
}
