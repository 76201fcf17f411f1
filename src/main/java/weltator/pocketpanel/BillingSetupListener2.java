/*
 * Handles the end of in-app billing setup. On failure it only logs. On success it tracks the event
 * and starts an asynchronous inventory query for the activity's skuList.
 */
package weltator.pocketpanel;

import weltator.Utils.RunCounter;
import weltator.billing.util.IabResult;
import weltator.billing.util.IabSetupListener;

class BillingSetupListener2 implements IabSetupListener {
	final Settings_Activity settingsactivity;

	BillingSetupListener2(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void onSetupFinished(IabResult result) {
		// A failed setup stops here, so no inventory query runs and isPremium is not refreshed.
		if (!result.isSuccess()) {
			RunCounter.logEvent("Problem setting up In-app Billing: " + result);
		} else if (settingsactivity.billingHelper != null) {
			RunCounter counter = new RunCounter(settingsactivity.getBaseContext());
			counter.trackEvent("Setup successful. Querying inventory.");
			RunCounter.logEvent("Setup successful. Querying inventory.");
			// Skipped when billingHelper is null. The query result arrives later through the
			// helper's inventory callback, not through this method.
			settingsactivity.billingHelper.queryInventoryAsync(settingsactivity.skuList);
		}
	}
}
