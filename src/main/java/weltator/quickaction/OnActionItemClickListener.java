/*
 * Callback given the bar, the tapped item's position and its action id.
 */
package weltator.quickaction;

public interface OnActionItemClickListener {

	public abstract void onItemClick(QuickActionBar source, int pos, int actionId);
}
