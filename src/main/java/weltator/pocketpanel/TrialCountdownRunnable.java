/*
 * Refreshes the free-trial countdown on the settings screen. It measures the time since startTime
 * and shows one of three states: an error, an expired message with an X icon, or the remaining
 * time with a progress icon. It then hands itself and the same handler to scheduleTrialUpdate for
 * the next run.
 */
package weltator.pocketpanel;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import weltator.Utils.AppUtils;
import weltator.Utils.DurationFormatter;

class TrialCountdownRunnable implements Runnable {
	final Settings_Activity settingsactivity;
	final long startTime;
	final TextView freetrialtext;
	final String installDate;
	final ImageView icon;
	final Handler h;

	TrialCountdownRunnable(Settings_Activity settingsactivity, long startTime, TextView freetrialtext, String installDate, ImageView icon, Handler h) {
		this.settingsactivity = settingsactivity;
		this.startTime = startTime;
		this.freetrialtext = freetrialtext;
		this.installDate = installDate;
		this.icon = icon;
		this.h = h;
	}

	@Override
	public void run() {
		long installedFor = System.currentTimeMillis() - startTime;
		// the free trial lasts 10 days
		if (installedFor < 0) {
			// A negative elapsed time, such as a clock set earlier than startTime, shows only the
			// error text and leaves the icon unchanged.
			freetrialtext.setText("Error!!");
		} else if (installedFor >= 864000000L) {
			freetrialtext.setText(String.format("%s\n%s\n%s", "App Intalled on: ", installDate, "Expired!!"));
			icon.setImageBitmap(AppUtils.createProgressIcon(100, settingsactivity.getBaseContext(), 100, "X"));
		} else {
			// For example, 4 days elapsed leaves 518400000 ms, which is 6 days.
			long timeleft = 864000000L - installedFor;
			freetrialtext.setText(String.format("%s\n%s\n%s\n%s", "App Intalled on: ", installDate, "Trial time left: ",
					DurationFormatter.formatDuration((float) (timeleft / 1000))));
			// 8640000 ms is one hundredth of the trial, so progress falls from 100 to 0 in whole
			// percents. For example, 518400000 ms left gives 60.
			int progress = (int) (timeleft / 8640000L);
			icon.setImageBitmap(AppUtils.createProgressIcon(progress, settingsactivity.getBaseContext(), 100,
					"" + DurationFormatter.formatDuration((timeleft / 1000))));
		}
		// Reached on every branch, including expiry and the error case. Only removing this
		// runnable from h stops the cycle.
		settingsactivity.scheduleTrialUpdate(h, this);
	}
}
