/*
 * Saves the chosen bar theme index to default preferences and sends the WELTATOR.RESTART broadcast
 * so that receivers can pick up the new theme.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class BarThemeSpinnerListener implements OnItemSelectedListener {
	final LooknFeelEditor lookNFeelEditor;

	BarThemeSpinnerListener(LooknFeelEditor lookNFeelEditor) {
		this.lookNFeelEditor = lookNFeelEditor;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Stores the raw spinner position, so the order of the spinner entries defines the theme
		// numbers. commit writes synchronously before the broadcast below.
		PreferenceManager.getDefaultSharedPreferences(lookNFeelEditor.getBaseContext()).edit().putInt("bar_theme", position).commit();
		// Sent after the commit, so any receiver that rereads preferences sees the new value.
		lookNFeelEditor.sendBroadcast(new Intent("WELTATOR.RESTART"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
