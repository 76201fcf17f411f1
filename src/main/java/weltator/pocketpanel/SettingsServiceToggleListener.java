/*
 * Switch listener on the settings screen. It stores the new state under service_toggle and then
 * starts or stops TouchService to match.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

class SettingsServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Settings_Activity settings;

    SettingsServiceToggleListener(Settings_Activity settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enableService) {
        // commit writes the value before the service is started or stopped, so TriggerEditor reads
        // the current value of service_toggle when it next checks it.
        settings.getSharedPreferences(settings.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("service_toggle", enableService).commit();
        if (enableService) {
            Intent service = new Intent(settings, TouchService.class);
            settings.startService(service);
        }else {
            Intent service = new Intent(settings, TouchService.class);
            settings.stopService(service);
        }
    }
}
