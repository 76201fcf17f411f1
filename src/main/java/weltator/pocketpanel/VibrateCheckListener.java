/*
 * Saves the vibrate checkbox state as bar_vibrate. If the editor's serviceEnabled is true, it also
 * sends the WELTATOR.SHOWINTENT broadcast.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class VibrateCheckListener implements OnCheckedChangeListener {
	final TriggerEditor triggerEditor;

	VibrateCheckListener(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceManager.getDefaultSharedPreferences(triggerEditor.getBaseContext()).edit().putBoolean("bar_vibrate", isChecked).commit();
		// When serviceEnabled is false, the preference is still saved and only the broadcast is
		// skipped.
		if (triggerEditor.serviceEnabled) {
			triggerEditor.sendBroadcast(new Intent("WELTATOR.SHOWINTENT"));
		}
	}
}
