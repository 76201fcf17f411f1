/*
 * Plus button for the swipe bar width. It raises the seek bar by 5, saves the resulting progress
 * as swipebar_width, and sends the WELTATOR.RESTART broadcast.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

class SwipeWidthIncrementListener implements OnClickListener {
	final LooknFeelEditor lookNFeelEditor;
	final SeekBar seekBar;

	SwipeWidthIncrementListener(LooknFeelEditor lookNFeelEditor, SeekBar seekBar) {
		this.lookNFeelEditor = lookNFeelEditor;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(View arg0) {
		if (seekBar.getProgress() < (seekBar.getMax() + 5)) {
			// SeekBar clamps setProgress to its max. For example, with max 100 and progress 98,
			// the bar ends at 100.
			seekBar.setProgress(seekBar.getProgress() + 5);
			// Saving getProgress() after the set stores the clamped value, not progress plus 5.
			lookNFeelEditor.prefs.edit().putInt("swipebar_width", seekBar.getProgress()).commit();
			lookNFeelEditor.sendBroadcast(new Intent("WELTATOR.RESTART"));
		}
	}

}
