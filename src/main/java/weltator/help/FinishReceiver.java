/*
 * Closes the given HelpActivity when a broadcast arrives and slides it out with the
 * right-in/left-out animation pair. HelpActivity registers it only while resumed.
 */
package weltator.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

	final HelpActivity activity;

	FinishReceiver(final HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
		activity.overridePendingTransition(weltator.everything.R.anim.slide_in_right, weltator.everything.R.anim.slide_out_left);
	}
}
