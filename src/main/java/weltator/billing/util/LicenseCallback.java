/*
 * Callback contract that delivers an IabResult together with the IabInventory it goes with.
 */
package weltator.billing.util;

/**
 * Receives the result of an inventory query.
 */
public interface LicenseCallback {
    void onInventoryReceived(IabResult result, IabInventory inventory);
}
