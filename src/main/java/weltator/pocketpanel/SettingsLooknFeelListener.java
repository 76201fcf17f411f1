/*
 * Click listener for the settings screen that opens LooknFeelEditor through the settings
 * activity's launchActivity method.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;

class SettingsLooknFeelListener implements View.OnClickListener {
    final Settings_Activity settings;

    SettingsLooknFeelListener(Settings_Activity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Intent looknFeel = new Intent(settings, LooknFeelEditor.class);
        settings.launchActivity(looknFeel);
    }
}
