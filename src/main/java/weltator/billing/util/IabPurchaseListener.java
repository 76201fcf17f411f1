/*
 * Callback that receives a purchase's IabResult together with the bought entry.
 */
package weltator.billing.util;

public interface IabPurchaseListener {
    void onPurchaseFinished(IabResult result, AccountEntry purchase);
}
