/*
 * Refreshes a RemoteViews trial display from the install time: a progress icon and text showing
 * the time left in a 10-day trial, or an expired or error state. Each run ends by handing itself
 * and its handler to service.scheduleRefresh.
 */
package weltator.pocketpanel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.RemoteViews;

import weltator.Utils.AppUtils;
import weltator.Utils.DurationFormatter;
import weltator.everything.R;

class TrialCountdownTask implements Runnable{
  final TouchService service;
  /**
   * Milliseconds since the epoch, compared against System.currentTimeMillis().
   */
  final long installTime;
  final RemoteViews views;
  final String installDate;
  final Handler handler;
  
  TrialCountdownTask(final TouchService s, final long l, final RemoteViews ll, final String iD, final Handler ha){
    service = s;
    installTime = l;
    views = ll;
    installDate = iD;
    handler = ha;
  }
  
  @Override
  public void run(){
    // The 10-day limit below is 864,000,000 ms, which still fits in int arithmetic.
    long diff = System.currentTimeMillis() - installTime;
    // A negative difference means the clock reads earlier than installTime, which is shown as an X
    // icon and "Error!!".
    if (diff<0)
    {
      Bitmap progBmp = AppUtils.createProgressIcon(100, service.getBaseContext(), 50, "X");
      views.setImageViewBitmap(R.id.ivTrial, progBmp);
      views.setTextViewText(R.id.tvTrial,"Error!!");
    }
    else if (diff >= 10*24*60*60*1000)
    {
      /* draw a cross mark and "Expired!!" along with installation time */
      Bitmap progBmp = AppUtils.createProgressIcon(100, service.getBaseContext(), 50, "X");
      views.setImageViewBitmap(R.id.ivTrial, progBmp);
      views.setTextViewText(R.id.tvTrial,String.format("%s\n%s\n%s", "App Intalled on: ", installDate, "Expired!!"));
    }
    else
    {
      /* update trial information from installTime */
      diff = 10*24*60*60*1000 - diff;
      views.setTextViewText(R.id.tvTrial,String.format("%s\n%s\n%s\n%s", "App Intalled on: ", installDate, "Trial time left: ", DurationFormatter.formatDuration((float)(diff/1000))));
      /* update the progressbar (hundredths of the trial period left) and obtain the countdown text*/
      int timeProgress = (int)(diff/8640000L);
      // With 5 days left, diff is 432,000,000 ms and timeProgress is 432,000,000 / 8,640,000 = 50.
      Bitmap progBmp = AppUtils.createProgressIcon(timeProgress, service.getBaseContext(), 50, ""+DurationFormatter.formatDuration(diff/1000));
      views.setImageViewBitmap(R.id.ivTrial, progBmp);
    }
    service.scheduleRefresh(handler, this);
  }
}
