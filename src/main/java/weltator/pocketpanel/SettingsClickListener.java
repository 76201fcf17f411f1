/*
 * Click handler that passes the clicked view to Settings_Activity.showUpgradeDialog.
 */
package weltator.pocketpanel;

import android.view.View;
import android.view.View.OnClickListener;

class SettingsClickListener implements OnClickListener {
	final Settings_Activity settingsactivity;

	SettingsClickListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void onClick(View v) {
		Settings_Activity.showUpgradeDialog(settingsactivity, v);
	}
}
