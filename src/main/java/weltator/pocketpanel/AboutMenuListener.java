/*
 * Opens the about screen from the settings activity when a menu item is tapped, with a slide-in
 * and slide-out animation pair.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import weltator.everything.AboutClass;
import weltator.everything.R;

class AboutMenuListener implements OnMenuItemClickListener {
	final Settings_Activity settingsactivity;

	AboutMenuListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		settingsactivity.startActivity(new Intent(settingsactivity.getBaseContext(), AboutClass.class));
		// Called right after startActivity so that the slide animations apply to this launch.
		settingsactivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Returning true tells the menu that the tap was handled.
		return true;
	}
}
