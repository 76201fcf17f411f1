/*
 * Callback that receives the outcome of billing setup as an IabResult.
 */
package weltator.billing.util;

public interface IabSetupListener {
    void onSetupFinished(IabResult result);
}
