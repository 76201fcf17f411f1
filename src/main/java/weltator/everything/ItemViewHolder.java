/*
 * Holds references to title, subtitle and icon views, plus the owning adapter.
 */
package weltator.everything;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final LaunchableAdapter owner;
	
	TextView title, subtitle; 
	ImageView icon;
	
	ItemViewHolder(LaunchableAdapter owner) {
		this.owner = owner;
	}
}
