/*
 * Receives the result of the inventory query that starts after billing setup and decides whether
 * the premium SKU is owned and verified. It stores that decision in the activity's isPremium flag,
 * then posts PremiumStateRunnable to apply it to the screen and preferences.
 */
package weltator.pocketpanel;

import android.os.Handler;

import weltator.Utils.RunCounter;
import weltator.billing.util.IabInventory;
import weltator.billing.util.IabResult;
import weltator.billing.util.AccountEntry;
import weltator.billing.util.LicenseCallback;

class InventoryQueryListener implements LicenseCallback {
	final Settings_Activity settingsactivity;

	InventoryQueryListener(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void onInventoryReceived(IabResult result, IabInventory inventory) {
		RunCounter.logEvent("Query inventory finished.");
		RunCounter counter = new RunCounter(settingsactivity.getBaseContext());
		counter.trackEvent("Query inventory finished.");

		// On failure, or when billingHelper is null, isPremium keeps its previous value and no
		// update is posted.
		if (settingsactivity.billingHelper != null && !result.isFailure()) {
			RunCounter.logEvent("Query inventory was successful.");
			AccountEntry entry = inventory.getPurchase("premiumupgrade_1092.11");
			// Premium requires both an owned entry and verifyPurchase returning true. A missing
			// entry yields false without calling verifyPurchase.
			settingsactivity.isPremium = (entry != null && settingsactivity.verifyPurchase(entry));
			RunCounter.logEvent("User is " + (settingsactivity.isPremium ? "PREMIUM" : "NOT PREMIUM"));
			// A Handler built with no arguments binds to the calling thread's Looper, so the
			// runnable runs on the thread that delivered this callback.
			new Handler().post(new PremiumStateRunnable(this));
		}
	}
}
