/*
 * Menu-item handler that starts the intent built by the settings activity's createPurchaseIntent
 * and reports the tap as handled.
 */
package weltator.pocketpanel;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

class PurchaseMenuListener implements OnMenuItemClickListener {
	final Settings_Activity settingsactivity;

	PurchaseMenuListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// A new intent is built on each tap.
		settingsactivity.startActivity(settingsactivity.createPurchaseIntent());
		return true;
	}
}
