/*
 * Tells the bar's item listener which position and action id were tapped, then closes the bar
 * unless that item reports selected.
 */
package weltator.quickaction;

import android.view.View;

/**
 * Listener for item click
 * 
 */
class ActionClickListener implements View.OnClickListener {
	final QuickActionBar bar;
	
	final int position;
	final int actionId;
	
	ActionClickListener(QuickActionBar owner, int position, int id) {
		bar = owner;
		this.position = position;
		actionId = id;
	}

	@Override
	public void onClick(View view) {
		if (bar.itemClickListener != null) {
			bar.itemClickListener.onItemClick(bar, position, actionId);
		}

		if (!bar.getAction(position).isSelected()) {
			// Set before dismissing so that onDismiss skips the dismiss callback.
			bar.didAction = true;
			
			bar.dismiss();
		}			
	}
}
