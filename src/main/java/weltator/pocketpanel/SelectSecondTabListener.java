/*
 * Click handler for the right tab of the trigger editor. It mirrors SelectFirstTabListener, with
 * the label colors and the isRight flag reversed.
 */
package weltator.pocketpanel;

import android.view.View;
import android.view.View.OnClickListener;

import weltator.everything.R;

/**
 * Highlights rightLabel, dims leftLabel, sets isRight, then refreshes the overlay.
 */
class SelectSecondTabListener implements OnClickListener {
	final TriggerEditor triggerEditor;

	SelectSecondTabListener(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void onClick(View arg0) {
		triggerEditor.rightLabel.setTextColor(triggerEditor.getResources().getColor(R.color.theme_accent_2));
		triggerEditor.leftLabel.setTextColor(triggerEditor.getResources().getColor(R.color.dark_divider));
		// Set before updateOverlay so the refresh sees the right side as selected.
		// TabAutoClickRunnable reads the same flag to click this label again.
		triggerEditor.isRight = true;
		triggerEditor.updateOverlay(true);
	}
}
