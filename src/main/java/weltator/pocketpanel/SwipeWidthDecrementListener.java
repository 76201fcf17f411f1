/*
 * Minus button for the swipe bar width. It lowers the seek bar by 5, saves the new progress as
 * swipebar_width, and sends the WELTATOR.RESTART broadcast.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

class SwipeWidthDecrementListener implements OnClickListener {
	final LooknFeelEditor lookNFeelEditor;
	final SeekBar seekBar;

	SwipeWidthDecrementListener(LooknFeelEditor lookNFeelEditor, SeekBar seekBar) {
		this.lookNFeelEditor = lookNFeelEditor;
		this.seekBar = seekBar;
	}
	
	@Override
	public void onClick(View arg0) {
		// Runs only when progress is above 6, so the width never drops below 2. For example, 7
		// becomes 2, and 6 is left unchanged.
		if (seekBar.getProgress() > 6) {
			seekBar.setProgress(seekBar.getProgress() - 5);
			// Progress is read back from the bar rather than computed, so the value the SeekBar
			// actually holds is what gets saved.
			lookNFeelEditor.prefs.edit().putInt("swipebar_width", seekBar.getProgress()).commit();
			lookNFeelEditor.sendBroadcast(new Intent("WELTATOR.RESTART"));
		}
	}
}
