/*
 * Click handler that opens the market page for this app's own package through AppUtils, using the
 * About screen's base context.
 */
package weltator.everything;

import android.view.View;

import weltator.Utils.AppUtils;

class RateAppClickListener implements View.OnClickListener {

	final AboutClass aboutActivity;
	
	RateAppClickListener(AboutClass owner) {
		aboutActivity = owner;
	}
	
	@Override
	public void onClick(View v) {
		 AppUtils.openMarketPage(aboutActivity.getBaseContext(), aboutActivity.getPackageName());
	}
}
