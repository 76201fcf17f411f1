/*
 * Forwards a click on whatever view it is attached to as a click on the cvmainItem child of the
 * stored view.
 */
package weltator.pocketpanel;

import android.view.View;
import android.view.View.OnClickListener;

import weltator.everything.R;

class ViewClickForwarder implements OnClickListener {
	final Settings_Activity settingsactivity;
	final View view;

	ViewClickForwarder(Settings_Activity settingsactivity, View view) {
		this.settingsactivity = settingsactivity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The clicked view v is ignored, and the lookup always goes through the stored view.
		view.findViewById(R.id.cvmainItem).performClick();
	}
}
