/*
 * Forwards any click of the quick action bar to the service's toggleStar for the single item it
 * was built with. The service is reached through the long-click listener's field, and pos and
 * actionId are never read.
 */
package weltator.pocketpanel;

import weltator.everything.Launchable;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

/**
 * Used for file items; every action toggles the star, the menu's only entry, and failures are
 * ignored.
 */
class FileItemMenuListener implements OnActionItemClickListener
{
	final AppItemLongClickListener listener;
	final Launchable item;
	
	FileItemMenuListener(AppItemLongClickListener listener ,Launchable item)
	{
		this.listener=listener;
		this.item=item;
	}
	
	@Override
	public void onItemClick(QuickActionBar source, int pos, int actionId)
	{
		try
		{
			listener.service.toggleStar(item);
		}
		catch(Exception e)
		{
			
		}
	}
}
