/*
 * When a panel animation ends, pins the overlay window to the right or left edge by OR-ing that
 * flag into service.gravity and pushing the updated windowParams to the window manager.
 */
package weltator.pocketpanel;

import android.view.Gravity;
import android.view.animation.Animation;

class GravityAnimationListener implements Animation.AnimationListener {
  final TouchService service;
  final boolean alignRight;
  
  GravityAnimationListener(TouchService t, boolean b){
    service  = t;
    alignRight = b;
  }
  
  @Override
  public void onAnimationEnd(Animation animation){
    if (alignRight)
      service.windowParams.gravity = service.gravity | Gravity.RIGHT;
    else service.windowParams.gravity = service.gravity | Gravity.LEFT;
    // Any exception from the update is swallowed, leaving only windowParams changed.
    try {
      service.windowManager.updateViewLayout(service.rootLayout, service.windowParams);
    } catch(Exception e){}
  }

  @Override
  public void onAnimationRepeat(Animation animation){}

  @Override
  public void onAnimationStart(Animation animation){}
}
