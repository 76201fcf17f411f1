/*
 * Handles the end of a purchase flow and logs and tracks the outcome. If the billing helper still
 * exists, the result is not a failure, and verifyPurchase accepts a purchase of the premium SKU,
 * it marks the activity premium, thanks the user, hides the go-premium button, and re-enables the
 * enable switch.
 */
package weltator.pocketpanel;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Toast;

import weltator.Utils.RunCounter;
import weltator.billing.util.AccountEntry;
import weltator.billing.util.IabPurchaseListener;
import weltator.billing.util.IabResult;
import weltator.everything.R;

class PurchaseFinishedListener implements IabPurchaseListener {
	final Settings_Activity settingsactivity;

	PurchaseFinishedListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void onPurchaseFinished(IabResult result, AccountEntry purchase) {
		RunCounter.logEvent("Purchase finished: " + result + ", purchase: " + purchase);
		RunCounter counter = new RunCounter(settingsactivity.getBaseContext());
		counter.trackEvent("Purchase finished: " + result + ", purchase: " + purchase);
		// Checks run in order, so verifyPurchase is called only after the helper and result checks
		// pass.
		if (settingsactivity.billingHelper != null && !result.isFailure() && settingsactivity.verifyPurchase(purchase)) {
			// A verified purchase of any other SKU passes the checks above but changes nothing.
			if (purchase.getSku().equals("premiumupgrade_1092.11")) {
				RunCounter.logEvent("Purchase successful.");
				RunCounter.logEvent("Purchase is premium upgrade. Congratulating user.");
				Toast.makeText(settingsactivity.getBaseContext(), "Thank you for upgrading to premium!", Toast.LENGTH_LONG).show();
				// This handler writes no preference. It sets only the in-memory flag and updates
				// the views.
				settingsactivity.isPremium = true;
				settingsactivity.findViewById(R.id.bgoPremium).setVisibility(View.GONE);
				((SwitchCompat) settingsactivity.findViewById(R.id.swEnableProf)).setEnabled(true);
			}
		}
	}
}
