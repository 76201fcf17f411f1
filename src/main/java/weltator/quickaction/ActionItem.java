/*
 * Holds one quick-action entry's id, title and icon; the no-argument constructor gives id -1 with
 * no title or icon.
 */
package weltator.quickaction;

import android.graphics.drawable.Drawable;

public class ActionItem {
	private Drawable icon;
	private String title;
	private int actionId = -1;
	private boolean selected;
	
	public ActionItem() {
		this(-1, null, null);
	}
	
	public ActionItem(int actionId, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.actionId = actionId;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public Drawable getIcon() {
		return this.icon;
	}

	public int getActionId() {
		return actionId;
	}

	public boolean isSelected() {
		return this.selected;
	}
	
}
