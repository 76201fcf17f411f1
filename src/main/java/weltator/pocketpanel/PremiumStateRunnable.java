/*
 * Applies the premium state decided by InventoryQueryListener to the settings screen. It writes
 * one of two markers under the "re" preference, shows or hides the go-premium button, and for
 * non-premium users offers the upgrade on some runs. It then rechecks the trial. If the trial has
 * expired and there is no premium, it disables and unchecks the enable switch, sets service_toggle
 * to false, stops TouchService, and shows the trial-expired panel.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import weltator.Utils.AppUtils;
import weltator.Utils.RunCounter;
import weltator.everything.R;

class PremiumStateRunnable implements Runnable {
	/**
	 * Gives access to the settings activity through the listener that posted this runnable.
	 */
	final InventoryQueryListener lqlistener;

	PremiumStateRunnable(InventoryQueryListener lqlistener) {
		this.lqlistener = lqlistener;
	}

	@Override
	public void run() {
		if (lqlistener.settingsactivity.isPremium) {
			PreferenceManager.getDefaultSharedPreferences(lqlistener.settingsactivity.getBaseContext()).edit().putString("re", "qze").commit();
			lqlistener.settingsactivity.findViewById(R.id.bgoPremium).setVisibility(View.GONE);
		} else {
			PreferenceManager.getDefaultSharedPreferences(lqlistener.settingsactivity.getBaseContext()).edit().putString("re", "ezq").commit();
			lqlistener.settingsactivity.findViewById(R.id.bgoPremium).setVisibility(View.VISIBLE);
			RunCounter counter = new RunCounter(lqlistener.settingsactivity.getBaseContext());
			// every 15th run, offer the upgrade
			if (counter.getRunCount() % 15 == 0) {
				// For example, run counts 15, 30 and 45 show the dialog, while 16 does not. The
				// dialog anchors on the currently focused view.
				Settings_Activity.showUpgradeDialog(lqlistener.settingsactivity, lqlistener.settingsactivity.getCurrentFocus());
			}
		}
		// Recomputed here, after isPremium is settled, so the check below uses both current
		// values.
		lqlistener.settingsactivity.isTrialExpired = AppUtils.isTrialExpired(lqlistener.settingsactivity.getBaseContext());
		RunCounter counter = new RunCounter(lqlistener.settingsactivity.getBaseContext());
		counter.trackEvent("trialExpired: " + lqlistener.settingsactivity.isTrialExpired + " Premium " + lqlistener.settingsactivity.isPremium);
		if (lqlistener.settingsactivity.isTrialExpired && !lqlistener.settingsactivity.isPremium) {
			final SwitchCompat swEnableProf = (SwitchCompat) lqlistener.settingsactivity.findViewById(R.id.swEnableProf);
			swEnableProf.setEnabled(false);
			swEnableProf.setChecked(false);
			// Opens the default preferences file by name, so service_toggle reads false
			// afterwards, which matches the stopped service.
			lqlistener.settingsactivity
					.getSharedPreferences(lqlistener.settingsactivity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
					.putBoolean("service_toggle", false).commit();
			// Stopped after the preference is cleared, so the saved state and the running service
			// agree.
			lqlistener.settingsactivity.stopService(new Intent(lqlistener.settingsactivity, TouchService.class));
			lqlistener.settingsactivity.findViewById(R.id.lltrialExpired).setVisibility(View.VISIBLE);
		}
	}
}
