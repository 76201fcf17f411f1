/*
 * Starts or stops TouchService when the watched preference changes, depending on the new boolean
 * value.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class ServiceToggleListener implements OnPreferenceChangeListener {
	final Settings settings;

	ServiceToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is cast to Boolean, so this listener fits only a two-state preference.
		if (((Boolean) newValue)) {
			settings.startService(new Intent(settings, TouchService.class));
		} else {
			settings.stopService(new Intent(settings, TouchService.class));
		}
		// Returning true lets the preference store the new value.
		return true;
	}
}
