/*
 * Translates the gravity spinner choice into the trigger editor's barGravity and then calls
 * updateOverlay(true).
 */
package weltator.pocketpanel;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class GravityItemListener implements OnItemSelectedListener {
	final TriggerEditor triggerEditor;

	GravityItemListener(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions 0, 1 and 2 map to TOP, CENTER and BOTTOM. Any other position leaves barGravity
		// unchanged, but updateOverlay still runs.
		switch (position){
		case 0:
			triggerEditor.barGravity = Gravity.TOP;
			break;
		case 1:
			triggerEditor.barGravity = Gravity.CENTER;
			break;
		case 2:
			triggerEditor.barGravity = Gravity.BOTTOM;
			break;
		}
		triggerEditor.updateOverlay(true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
