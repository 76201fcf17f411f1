/*
 * Touch listener on the side bar that turns a horizontal swipe into opening the panel. Down
 * stretches the bar and root layout to full height and paints the bar in its touched color, and up
 * clears the bar and rearms the swipe. A move of 70 px or more while armed either hides the panel
 * or slides it in and expands it. touchDownX and swipeArmed are service fields shared between
 * these events.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import weltator.Utils.AppUtils;
import weltator.Utils.RunCounter;
import weltator.everything.R;

class SwipeTouchListener implements View.OnTouchListener{
  final TouchService service;
  
  SwipeTouchListener(final TouchService t){service=t;}
  
  @Override
  /* onTouch listener reacts to swipes (unfold)*/
  public boolean onTouch(View view,
          MotionEvent event) {
  switch (event.getAction())
  {
    case MotionEvent.ACTION_DOWN:
      try
      {
        // Bar image alignment follows service.gravity; any other gravity value keeps the current
        // scale type.
        switch (service.gravity)
        {
          case Gravity.CENTER:
            service.sideBar.setScaleType(ImageView.ScaleType.FIT_CENTER);
            break;
          case Gravity.TOP:
            service.sideBar.setScaleType(ImageView.ScaleType.FIT_START);
            break;
          case Gravity.BOTTOM:
            service.sideBar.setScaleType(ImageView.ScaleType.FIT_END);
            break;
        }
        // The bar and then the root layout get MATCH_PARENT height, the root through the window
        // manager since it is a view added there.
        ViewGroup.LayoutParams lpp = service.sideBar.getLayoutParams();
        lpp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        service.sideBar.setLayoutParams(lpp);
        service.rootLayout.updateViewLayout(service.sideBar,  lpp);
        lpp = service.rootLayout.getLayoutParams();
        lpp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        service.rootLayout.setLayoutParams(lpp);
        service.windowManager.updateViewLayout(service.rootLayout, lpp);
      } catch(Exception e){new RunCounter(service.getBaseContext()).trackEvent("show: "+e.getMessage());}
      try
      {
        
        // bar_colortouched falls back to the ARGB value 0xff33b5e5 when unset.
        service.barColor = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()).getInt("bar_colortouched",0xff33b5e5);
        // Bitmap height is the screen height minus the status bar, e.g. 1920 - 75 = 1845, or 10 if
        // that would be negative.
        service.sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(service.getApplicationContext(), ((service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext()))>= 0)?(service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext())):10, service.barWidth, service.barColor));
      } catch(Exception e){}
      service.touchDownX = event.getX();
      break;
    case MotionEvent.ACTION_UP:
      try
      {
        // On release the bar is redrawn transparent and two status bar heights shorter, e.g. 1920
        // - 2 * 75 = 1770, falling back to 10 when negative.
        service.sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(service.getApplicationContext(), (service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext())*2<0)?10:service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext())*2, service.barWidth, Color.TRANSPARENT));
      } catch(Exception e){}
      /* expand the root layout only if not already expanded */
      if (service.isExpanded == false)
      {
        try
        {
          // When not yet expanded, the root window is sized to service.screenHeight pixels.
          ViewGroup.LayoutParams lpp = service.rootLayout.getLayoutParams();
          lpp.height = service.screenHeight;
          service.rootLayout.setLayoutParams(lpp);
          service.windowManager.updateViewLayout(service.rootLayout, lpp);
        } catch(Exception e){new RunCounter(service.getBaseContext()).trackEvent("show: "+e.getMessage());}
      }
      // Resetting touchDownX and arming swipeArmed let the next gesture fire a swipe again.
      service.touchDownX = 0;
      service.swipeArmed = true;
      break;
    // Distances compare the current x with touchDownX from ACTION_DOWN. For a finger that lands at
    // x = 100, a move to x = 104 does nothing, x = 105 clears the bar, and x = 170 triggers the
    // swipe.
    case MotionEvent.ACTION_MOVE:
      /* redraw the bar once the finger has moved */
      if (Math.abs(service.touchDownX-event.getX())>=5)
      {
        try
        {
          service.sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(service.getApplicationContext(), (service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext())*2<0)?10:service.screenHeight-AppUtils.getStatusBarHeight(service.getBaseContext())*2, service.barWidth, Color.TRANSPARENT));
        } catch(Exception e){}
      }
      if ((Math.abs(service.touchDownX-event.getX())>=70)&&(service.swipeArmed))
      {
        if (Math.abs(service.touchDownX-event.getX())>=70 && service.swipeArmed)
        {
          // When the window width equals half the display width, e.g. 540 px on a 1080 px display,
          // the swipe hides the panel instead of opening it.
          if (service.windowParams.width == (service.getBaseContext().getResources().getDisplayMetrics().widthPixels/2))
            service.hidePanel();
          else
          {
            try
            {
              if (service.slideView!=null){
                  service.slideView.setVisibility(View.VISIBLE);
                  final boolean isBarLeft = service.getSharedPreferences(
                      service.getPackageName() + "_preferences", 
                      Context.MODE_PRIVATE).getBoolean("bar_isleft", false);
                  Animation animation;
                  // bar_isleft false, the default, slides in from the right and true slides in
                  // from the left; both run 270 ms and report to service.slideAnimationListener.
                  if (!isBarLeft)
                  {
                      animation= AnimationUtils.loadAnimation(service.getBaseContext(), R.anim.slide_in_right);
                      animation.setDuration(270);
                      animation.setAnimationListener(service.slideAnimationListener);
                      service.slideView.startAnimation(animation);
                  }
                  else
                  {
                      animation= AnimationUtils.loadAnimation(service.getBaseContext(), R.anim.slide_in_left);
                      animation.setDuration(270);
                      animation.setAnimationListener(service.slideAnimationListener);
                      service.slideView.startAnimation(animation);
                  }
              }
            } catch (Exception e){}
            // expand() runs even if slideView is null or the animation setup threw.
            service.expand();
          }
          // swipeArmed is always true at this point, so it becomes false and the swipe fires once
          // per gesture, until ACTION_UP rearms it.
          if (service.swipeArmed == false) service.swipeArmed = true;
          else if (service.swipeArmed)service.swipeArmed = false;
        }
      }
      break;
  }
  // Consuming every event, including ACTION_DOWN, is what lets this view receive the later MOVE
  // and UP events of the gesture.
  return true;
  }
}
