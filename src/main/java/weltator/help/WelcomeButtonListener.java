/*
 * Sends the same WELTATOR.FINISHINTENT broadcast as the start button, so the user can leave help
 * straight from the welcome page.
 */
package weltator.help;

import android.content.Intent;
import android.view.View;

class WelcomeButtonListener implements View.OnClickListener {

	final HelpFragment fragment;

	WelcomeButtonListener(final HelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.view.getContext().sendBroadcast(new Intent("WELTATOR.FINISHINTENT"));
	}
}
