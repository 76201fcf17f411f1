/*
 * Handles the contact quick-action bar. Call and Text open the service's number chooser over the
 * phone lists filled during the long press, passing the action id 1 or 3 along, and Star toggles
 * the favorite; errors in any action are swallowed.
 */
package weltator.pocketpanel;

import weltator.everything.Launchable;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

class ContactMenuListener implements OnActionItemClickListener
{
	final AppItemLongClickListener listener;
	final Launchable item;
	
	ContactMenuListener(AppItemLongClickListener listener,Launchable item)
	{
		this.listener=listener;
		this.item=item;
	}

	@Override
	public void onItemClick(QuickActionBar source, int pos, int actionId) 
	{
	switch(actionId)
	{
	case 1:
		
		try
		{
			listener.service.showNumberChooser(listener.service.phoneLabels,listener.service.phoneNumbers, 1);
		
			// updateResults is called only for a starred contact, after the chooser is shown.
			if(listener.service.favoritesAdapter.isStarred(item))
			listener.service.favoritesAdapter.updateResults(item,true,true,true);
		}
		catch(Exception e)
		{
			
		}
		
		break;
	case 2:
		try
		{
			listener.service.toggleStar(item);
		}
		catch(Exception e)
		{
			
		}
		
		break;
	case 3:
		
		try
		{
			listener.service.showNumberChooser(listener.service.phoneLabels,listener.service.phoneNumbers, 3);
			if(listener.service.favoritesAdapter.isStarred(item))
				listener.service.favoritesAdapter.updateResults(item,true,true,true);
		}
		catch(Exception e)
		{
			
		}
		
		break;

	default:
		break;
	}
		
	}

}
