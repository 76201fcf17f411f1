/*
 * Opens the SortFavItems activity when the watched preference is clicked, returning true to mark
 * the click handled.
 */
package weltator.everything;

import android.content.Intent;
import android.preference.Preference;

import weltator.pocketpanel.SortFavItems;

class SortFavClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    SortFavClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The intent names the activity class directly and uses the screen's base context.
        this.preferences.startActivity(new Intent(this.preferences.getBaseContext(),
                SortFavItems.class));
        return true;
    }
}
