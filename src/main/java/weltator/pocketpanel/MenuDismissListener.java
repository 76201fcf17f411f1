/*
 * Dismiss callback for the app quick-action bar; it keeps the long-click listener but does nothing
 * on dismissal.
 */
package weltator.pocketpanel;

import weltator.quickaction.OnDismissCallback;

class MenuDismissListener implements OnDismissCallback 
{
	final AppItemLongClickListener listener;
	
	MenuDismissListener(AppItemLongClickListener listener )
	{
		this.listener=listener;
	}
	
	@Override
	public void onDismissed() 
	{
		
	}

}
