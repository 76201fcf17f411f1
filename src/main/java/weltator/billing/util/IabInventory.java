/*
 * Map from SKU to AccountEntry, filled through addPurchase and read through getPurchase.
 */
package weltator.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items owned by the user, by SKU.
 */
public class IabInventory {
    private final Map<String, AccountEntry> purchases = new HashMap<String, AccountEntry>();

    public void addPurchase(AccountEntry entry) {
        // A second entry with the same SKU replaces the first.
        purchases.put(entry.getSku(), entry);
    }

    public AccountEntry getPurchase(String sku) {
        // Returns null for an SKU that was never added.
        return purchases.get(sku);
    }
}
