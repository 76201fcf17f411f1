/*
 * Menu-item handler that opens this app's store page through AppUtils.openMarketPage with the
 * activity's package name.
 */
package weltator.pocketpanel;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import weltator.Utils.AppUtils;

class RateAppMenuListener implements OnMenuItemClickListener {
	final Settings_Activity settingsactivity;

	RateAppMenuListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem arg0) {
		AppUtils.openMarketPage(settingsactivity.getBaseContext(), settingsactivity.getPackageName());
		// Returning true tells the menu that the tap was handled.
		return true;
	}
}
