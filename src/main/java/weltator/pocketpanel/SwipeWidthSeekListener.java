/*
 * Drives the swipe bar width seek bar. Every progress change redraws the preview image with
 * AppUtils.createSideBar. The width is saved and the restart broadcast sent only when touch
 * tracking stops.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import weltator.Utils.AppUtils;

class SwipeWidthSeekListener implements OnSeekBarChangeListener {
	final LooknFeelEditor lookNFeelEditor;
	final ImageView imageView;

	SwipeWidthSeekListener(LooknFeelEditor lookNFeelEditor, ImageView imageView) {
		this.lookNFeelEditor = lookNFeelEditor;
		this.imageView = imageView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Also fires for programmatic setProgress calls, where fromUser is false, and those still
		// redraw the preview.
		imageView.setImageBitmap(AppUtils.createSideBar(lookNFeelEditor.getBaseContext(), progress));
	}

	/**
	 * Nothing needs to happen when a drag begins.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	/**
	 * The width is only saved and WELTATOR.RESTART only sent when the drag ends, not once per step.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		lookNFeelEditor.prefs.edit().putInt("swipebar_width", seekBar.getProgress()).commit();
		lookNFeelEditor.sendBroadcast(new Intent("WELTATOR.RESTART"));
	}
}
