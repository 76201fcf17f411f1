/*
 * Every listener here is called synchronously inside the request, and the owned item is static,
 * shared by all instances until it is reset.
 */
package weltator.billing.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Google Play in-app billing service, which cannot be had here. It answers
 * "set up", "nothing owned" and "purchase not completed". Only a test's own call to setOwned
 * makes an item owned.
 */
public class IabHelper {
    private static AccountEntry owned;
    private final LicenseCallback inventoryListener;

    public IabHelper(Context context, LicenseCallback inventoryListener) {
        this.inventoryListener = inventoryListener;
    }

    /** For tests only. */
    public static void setOwned(AccountEntry entry) {
        owned = entry;
    }

    public void startSetup(IabSetupListener listener) {
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventory(LicenseCallback listener) {
        IabInventory inventory = new IabInventory();
        if (owned != null) {
            inventory.addPurchase(owned);
        }
        listener.onInventoryReceived(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void queryInventoryAsync(List<String> skus) {
        queryInventory(inventoryListener);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabPurchaseListener listener, String payload) {
        listener.onPurchaseFinished(new IabResult(1, "Purchase not completed."), null);
    }

    public void dispose() {
    }
}
