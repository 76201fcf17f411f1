/*
 * Dialog button handler that calls onUpgradeAppButtonClicked with the view captured when the
 * listener was built, because the dialog callback itself receives no view.
 */
package weltator.pocketpanel;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

class UpgradeDialogListener implements OnClickListener {
	final Settings_Activity settingsactivity;
	final View view;

	UpgradeDialogListener(Settings_Activity settingsactivity, View view) {
		this.settingsactivity = settingsactivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		settingsactivity.onUpgradeAppButtonClicked(view);
	}
}
