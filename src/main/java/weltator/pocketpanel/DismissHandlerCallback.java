/*
 * When a dialog is dismissed, removes the given runnable's pending posts from the given handler,
 * so nothing posted for that dialog runs after it closes.
 */
package weltator.pocketpanel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;

class DismissHandlerCallback implements OnDismissListener {
	final Settings_Activity settingsactivity;
	final Handler h;
	final Runnable callback;

	DismissHandlerCallback(Settings_Activity settingsactivity, Handler h, Runnable callback) {
		this.settingsactivity = settingsactivity;
		this.h = h;
		this.callback = callback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Removes only the pending posts of this exact Runnable instance. A run that is already
		// executing is not interrupted.
		h.removeCallbacks(callback);
	}
}
