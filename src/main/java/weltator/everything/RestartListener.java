/*
 * Broadcasts the WELTATOR.RESTART intent whenever the watched preference changes, and returns true
 * so the new value is always kept.
 */
package weltator.everything;

import android.content.Intent;
import android.preference.Preference;

class RestartListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    RestartListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        preferences.sendBroadcast(new Intent("WELTATOR.RESTART"));
        return true;
    }

}
