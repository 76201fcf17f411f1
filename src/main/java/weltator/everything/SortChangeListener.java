/*
 * Enables the sortfavItems preference only when the watched preference's new value is "3",
 * ignoring case, and always accepts the change.
 */
package weltator.everything;

import android.preference.Preference;

class SortChangeListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    SortChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        this.preferences.findPreference("sortfavItems").setEnabled(
                ((String) obj).equalsIgnoreCase("3"));

        return true;
    }

}
