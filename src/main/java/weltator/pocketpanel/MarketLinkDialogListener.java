/*
 * Dialog button handler that opens this app's store listing. It first tries a market: URI, and if
 * no activity can handle that, it opens the store's web page instead.
 */
package weltator.pocketpanel;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

class MarketLinkDialogListener implements OnClickListener {
	final Settings_Activity settingsactivity;

	MarketLinkDialogListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The package name is read from the activity, so the link always points at whichever
		// package this code runs in.
		Uri uri = Uri.parse("market://details?id=" + settingsactivity.getPackageName());
		Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			settingsactivity.startActivity(marketintent);
		} catch (ActivityNotFoundException e) {
			// Reached only when the market: intent finds no activity to handle it. The details id
			// is the same package name.
			settingsactivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + settingsactivity.getPackageName())));
		}
	}
}
