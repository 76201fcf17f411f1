/*
 * Hands any quick action click for a link to the service's toggleStar with the stored item; the
 * clicked position and action id play no part.
 */
package weltator.pocketpanel;

import weltator.everything.Launchable;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

/**
 * Used for link items; any action id toggles the star, and failures are ignored.
 */
class LinkMenuListener implements OnActionItemClickListener
{
	final AppItemLongClickListener listener;
	final Launchable item;

	LinkMenuListener(AppItemLongClickListener listener,Launchable item )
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
