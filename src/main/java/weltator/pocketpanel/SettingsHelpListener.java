/*
 * Click listener for the settings screen that opens the help screen (HelpActivity) through the
 * settings activity's launchActivity method.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;

import weltator.help.HelpActivity;

class SettingsHelpListener implements View.OnClickListener {
    final Settings_Activity settings;

    SettingsHelpListener(Settings_Activity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Intent help = new Intent(settings, HelpActivity.class);
        settings.launchActivity(help);
    }
}
