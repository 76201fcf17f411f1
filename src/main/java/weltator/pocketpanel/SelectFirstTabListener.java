/*
 * Click handler for the left tab of the trigger editor. It mirrors SelectSecondTabListener, with
 * the label colors and the isRight flag reversed.
 */
package weltator.pocketpanel;

import android.view.View;
import android.view.View.OnClickListener;

import weltator.everything.R;

/**
 * Highlights leftLabel, dims rightLabel, clears isRight, then refreshes the overlay.
 */
class SelectFirstTabListener implements OnClickListener {
	final TriggerEditor triggerEditor;

	SelectFirstTabListener(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void onClick(View arg0) {
		triggerEditor.leftLabel.setTextColor(triggerEditor.getResources().getColor(R.color.theme_accent_2));
		triggerEditor.rightLabel.setTextColor(triggerEditor.getResources().getColor(R.color.dark_divider));
		// Cleared before updateOverlay so the refresh sees the left side as selected.
		// TabAutoClickRunnable reads the same flag to click this label again.
		triggerEditor.isRight = false;
		triggerEditor.updateOverlay(true);
	}
}
