/*
 * Click handler in TriggerEditor that flips the vibration switch and stores its new state as
 * bar_vibrate. When the editor reports the service as enabled, it also broadcasts
 * WELTATOR.SHOWINTENT.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

class VibrateToggleClickListener implements View.OnClickListener{
  final TriggerEditor editor;
  final SwitchCompat toggle;
  
  VibrateToggleClickListener(TriggerEditor e,final SwitchCompat  s){editor = e; toggle = s; }
  
  @Override
  public void onClick(View v) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(editor.getBaseContext());
    toggle.setChecked(!(toggle.isChecked()));
    // The switch is flipped first, so the saved value is the state after the click.
    prefs.edit().putBoolean("bar_vibrate", (toggle.isChecked())).commit();
    if (editor.serviceEnabled) editor.sendBroadcast(new Intent("WELTATOR.SHOWINTENT"));
  }

}
