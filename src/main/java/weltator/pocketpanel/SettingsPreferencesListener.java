/*
 * Click listener for the settings screen that opens the Preferences activity through the settings
 * activity's launchActivity method.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;

import weltator.everything.Preferences;

class SettingsPreferencesListener implements View.OnClickListener {
    final Settings_Activity settings;

    SettingsPreferencesListener(Settings_Activity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Intent prefs = new Intent(settings, Preferences.class);
        settings.launchActivity(prefs);
    }
}
