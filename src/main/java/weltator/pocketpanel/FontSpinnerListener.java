/*
 * Maps the chosen spinner position to a path in the editor's fontPaths array, saves it as
 * font_setting, and sends the WELTATOR.RESTART broadcast.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class FontSpinnerListener implements OnItemSelectedListener {
	final LooknFeelEditor lookNFeelEditor;

	FontSpinnerListener(LooknFeelEditor lookNFeelEditor) {
		this.lookNFeelEditor = lookNFeelEditor;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		try {
			// The position indexes fontPaths directly, so the spinner entries must be in the same
			// order as the array. A position past the end throws before anything is saved or
			// broadcast, and the catch below ignores it.
			lookNFeelEditor.prefs.edit().putString("font_setting", lookNFeelEditor.fontPaths[position]).commit();
			lookNFeelEditor.sendBroadcast(new Intent("WELTATOR.RESTART"));
		} catch (ArrayIndexOutOfBoundsException e) {
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
