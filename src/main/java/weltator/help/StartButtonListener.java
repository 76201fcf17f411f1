/*
 * Sends the WELTATOR.FINISHINTENT broadcast from the start page button, which makes FinishReceiver
 * close HelpActivity.
 */
package weltator.help;

import android.content.Intent;
import android.view.View;

class StartButtonListener implements View.OnClickListener {
	
	final HelpFragment fragment;
	
	StartButtonListener(final HelpFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.view.getContext().sendBroadcast(new Intent("WELTATOR.FINISHINTENT"));
	}
}
