/*
 * Click listener for the settings screen that opens the TriggerEditor activity through the
 * settings activity's launchActivity method.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;

class SettingsTriggerEditorListener implements View.OnClickListener {
    final Settings_Activity settings;

    SettingsTriggerEditorListener(Settings_Activity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Intent triggerEditor = new Intent(settings, TriggerEditor.class);
        settings.launchActivity(triggerEditor);
    }
}
