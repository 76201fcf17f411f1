/*
 * Links one seek bar to its TriggerEditor: every progress change calls updateOverlay(true),
 * ignoring the bar, the new value and whether the user moved it.
 */
package weltator.pocketpanel;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Any progress change, from the user or from code, refreshes the overlay.
 */
class WidthSeekListener implements OnSeekBarChangeListener {
	final TriggerEditor triggerEditor;

	WidthSeekListener(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		triggerEditor.updateOverlay(true);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}
}
