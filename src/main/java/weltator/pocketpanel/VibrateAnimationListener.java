/*
 * Animation listener that gives a 50 ms vibration when its animation starts, if the bar_vibrate
 * preference (default true) is on and service.isVibrationEnabled() agrees. The end and repeat
 * callbacks do nothing.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.animation.Animation;

class VibrateAnimationListener implements Animation.AnimationListener {
  final TouchService service;
  
  VibrateAnimationListener(TouchService t){service = t;}
  
  @Override
  public void onAnimationEnd(Animation animation){
  
  }

  @Override
  public void onAnimationRepeat(Animation animation){
  
  }

  @Override
  public void onAnimationStart(Animation animation){
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext());
      Vibrator vibrator = (Vibrator)service.getSystemService(Context.VIBRATOR_SERVICE);
      // Exceptions from the vibrator are ignored, so the animation proceeds regardless.
      if (prefs.getBoolean("bar_vibrate", true))
        try { if (service.isVibrationEnabled()) vibrator.vibrate(50); } catch(Exception e) {}
  }
}
