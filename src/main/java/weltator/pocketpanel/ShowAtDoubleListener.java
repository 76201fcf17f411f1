/*
 * Dialog button handler that doubles the showAt value stored in default preferences.
 */
package weltator.pocketpanel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ShowAtDoubleListener implements OnClickListener {
	final Settings_Activity settingsactivity;

	ShowAtDoubleListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settingsactivity.getBaseContext());
		// A missing value counts as 10, so the first tap stores 20, the next stores 40, and the
		// one after that stores 80.
		int showAt = prefs.getInt("showAt", 10);
		// commit writes synchronously, so the next read sees the doubled value.
		prefs.edit().putInt("showAt", showAt*2).commit();
	}
}
