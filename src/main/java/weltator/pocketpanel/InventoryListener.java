/*
 * Receives the billing inventory, sets service.isPremium and posts PremiumStatusTask to act on it.
 * Nothing is set when the license checker is already gone or the query failed.
 */
package weltator.pocketpanel;

import android.os.Handler;

import weltator.Utils.AppUtils;
import weltator.Utils.RunCounter;
import weltator.billing.util.AccountEntry;
import weltator.billing.util.IabResult;
import weltator.billing.util.IabInventory;
import weltator.billing.util.LicenseCallback;

class InventoryListener implements LicenseCallback {
  final TouchService service;
  
  InventoryListener(final TouchService t){
    service = t;
  }
  
  @Override
  public void onInventoryReceived(
            IabResult result,
            IabInventory inventory) {
      // Have we been disposed of in the meantime? If so, quit.
      RunCounter.logEvent("Query inventory finished.");
      if (service.licenseChecker == null) return;
      // Is it a failure?
      if (result.isFailure()) {
        return;
      }
      RunCounter.logEvent("Query inventory was successful.");
      // isPremium is true only when this purchase exists and AppUtils.matchesGoogleAccount accepts
      // it for this context; a missing purchase gives false.
      AccountEntry premiumCheck = inventory.getPurchase("premiumupgrade_1092.11");
      service.isPremium =
              (premiumCheck != null) && AppUtils.matchesGoogleAccount(premiumCheck, service.getBaseContext());
      RunCounter.logEvent("User is " + (service.isPremium ? "PREMIUM" : "NOT PREMIUM"));
      // The follow-up runs as a separate message on this thread's looper, after this callback
      // returns.
      new Handler().post(new PremiumStatusTask(this));
    }
}
