/*
 * Callback the bar runs when it closes without an item tap.
 */
package weltator.quickaction;

public interface OnDismissCallback {
		void onDismissed();
	}
