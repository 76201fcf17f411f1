/*
 * Tries to start the premium purchase flow with request code 10001. If launching throws, it
 * reposts itself one second later. If posting also throws, it prepares a looper and shows an error
 * toast.
 */
package weltator.pocketpanel;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class PurchaseRetryRunnable implements Runnable {
	final Settings_Activity settingsactivity;

	PurchaseRetryRunnable(Settings_Activity settingsactivity) {
		this.settingsactivity = settingsactivity;
	}

	@Override
	public void run() {
		try {
			settingsactivity.billingHelper.launchPurchaseFlow(settingsactivity, "premiumupgrade_1092.11", 10001,
					settingsactivity.purchaseListener, settingsactivity.getPurchasePayload());
		} catch (Exception e) {
			try {
				// While launchPurchaseFlow keeps throwing, this repeats once per second with no
				// attempt limit.
				new Handler().postDelayed(this, 1000);
			} catch (Exception e1) {
				try {
					// Reached when even creating a Handler fails. Preparing a Looper on this
					// thread lets the toast be created.
					Looper.prepare();
					Toast.makeText(settingsactivity.getBaseContext(), "Error!! Try Again.", Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
				}
			}
		}
	}
}
