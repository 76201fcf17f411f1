/*
 * Billing setup callback. A failed setup is only logged, and a successful one queries the
 * inventory through service.licenseChecker, with service.inventoryListener receiving the result.
 */
package weltator.pocketpanel;

import weltator.Utils.RunCounter;
import weltator.billing.util.IabResult;
import weltator.billing.util.IabSetupListener;

class BillingSetupListener implements IabSetupListener{
  final TouchService service;
  
  BillingSetupListener(final TouchService t){
    service = t;
  }
  @Override
  public void onSetupFinished(IabResult result) {
    if (!result.isSuccess()) {
        RunCounter.logEvent("Problem setting up In-app Billing: " + result);
    } else if (service.licenseChecker != null)
    {
        RunCounter.logEvent("Setup successful. Querying inventory.");
        service.licenseChecker.queryInventory(service.inventoryListener);
    }
  }
}
