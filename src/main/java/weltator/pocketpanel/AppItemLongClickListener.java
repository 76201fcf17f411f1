/*
 * Builds and shows a quick-action bar for the search result that was long-pressed, choosing
 * actions by the item's kind. The item is looked up by position in the service's current results
 * adapter. Each branch attaches a listener that dispatches on the action ids that branch added.
 * The kind checks are separate ifs, so each matching branch runs and adds its actions. For
 * contacts it also refills the service's phone number and label lists, which the contact menu
 * reads when Call or Text is chosen.
 */
package weltator.pocketpanel;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;

import weltator.everything.R;
import weltator.everything.Launchable;
import weltator.everything.apps.AppItem;
import weltator.everything.contacts.AppContactItem;
import weltator.everything.contacts.ContactItem;
import weltator.everything.files.items.FileItem;
import weltator.everything.files.items.FolderItem;
import weltator.everything.files.SongLauncher;
import weltator.everything.links.LinkItem;
import weltator.quickaction.ActionItem;
import weltator.quickaction.QuickActionBar;

class AppItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	/**
	 * Service that owns the results adapter, favorites, phone lists and results list used below;
	 * the menu listeners reach it through this field.
	 */
	final TouchService service;
	
	AppItemLongClickListener(TouchService service)
	{
		this.service=service;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Launchable item;
		
			// The cast assumes every entry of the results adapter is a Launchable.
			item = (Launchable)service.resultsAdapter.getItem(position);

		QuickActionBar tempQuickActionBar = new QuickActionBar(service.getBaseContext(), 1);
		
		// Ids 1 to 4 here are Info, Uninstall, Star or Unstar, and Share, matching the cases
		// AppMenuListener dispatches on.
		if(item instanceof AppItem)
		{
		
		ActionItem infoItem = new ActionItem(1, "App Info", service.getResources().getDrawable(R.drawable.about2));
		ActionItem uninstallItem = new ActionItem(2, "Uninstall", service.getResources().getDrawable(R.drawable.delete));
		ActionItem starItem=null;
		// The star action keeps id 3 either way; only its label shows whether favorites already
		// holds the item.
		if(service.favoritesAdapter.isStarred(item))
			starItem = new ActionItem(3, "Unstar", service.getResources().getDrawable(R.drawable.rate));	
		else
			starItem = new ActionItem(3, "Star", service.getResources().getDrawable(R.drawable.rate));
		ActionItem shareItem = new ActionItem(4, "Share", service.getResources().getDrawable(R.drawable.share));
		
		tempQuickActionBar.addActionItem(infoItem);
		tempQuickActionBar.addActionItem(uninstallItem);
		tempQuickActionBar.addActionItem(starItem);
		tempQuickActionBar.addActionItem(shareItem);
		
		tempQuickActionBar.setOnItemClickListener(new AppMenuListener(this, item,tempQuickActionBar,view ));
		
		tempQuickActionBar.setOnDismissCallback(new MenuDismissListener(this));
		tempQuickActionBar.show(view);
		
		}
		
		// Song files get Delete 1, Star or Unstar 2 and Share 3. They are added in a different
		// order from their ids, and FileMenuListener switches on the id, not the position.
		if(item.getProvider() instanceof SongLauncher)
		{
			
			ActionItem deleteItem = new ActionItem(1, "Delete", service.getResources().getDrawable(R.drawable.delete));
			ActionItem starItem=null;
			if(service.favoritesAdapter.isStarred(item))
				starItem = new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate));	
			else
				starItem = new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate));
			
			ActionItem shareItem = new ActionItem(3, "Share", service.getResources().getDrawable(R.drawable.share));
			
			tempQuickActionBar.addActionItem(shareItem);
			tempQuickActionBar.addActionItem(deleteItem);
			tempQuickActionBar.addActionItem(starItem);
		
		tempQuickActionBar.setOnItemClickListener(new  FileMenuListener(this, item,tempQuickActionBar,view ));
		
		tempQuickActionBar.show(view);
			
		}
		
		// Folders, plain files and links get only the star action, with id 2 as their listeners
		// expect.
		if(item instanceof FolderItem)
		{
			if(service.favoritesAdapter.isStarred(item))
			tempQuickActionBar.addActionItem(new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate)));	
			else
			tempQuickActionBar.addActionItem(new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate)));
			
			tempQuickActionBar.setOnItemClickListener(new FolderMenuListener(this,item));
			tempQuickActionBar.show(view);
			
		}
		
		// Same single star action as for folders, handled by FileItemMenuListener.
		if(item instanceof FileItem)
		{
			if(service.favoritesAdapter.isStarred(item))
				tempQuickActionBar.addActionItem(new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate)));
			else
				tempQuickActionBar.addActionItem(new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate)));
			
			tempQuickActionBar.setOnItemClickListener(new  FileItemMenuListener(this,item));
			tempQuickActionBar.show(view);
			
		}
		
		// Contacts use a separate bar built after the numbers are loaded, so Call and Text can be
		// left out when the contact has none.
		if(item instanceof ContactItem || item instanceof AppContactItem) 
		{
			Cursor c;
			// Fresh lists on every contact long press, so numbers of a previously pressed contact
			// do not carry into this menu; both lists get one entry per row and stay
			// index-aligned.
			service.phoneNumbers = new ArrayList<String>();
			service.phoneLabels = new ArrayList<String>();
			
				    String[] projection = new String[] 
				    { 
				      Phone.NUMBER, Phone.TYPE, Phone.LABEL
				    };
				    
				    // Rows come from the phone data table for this contact id only, sorted by
				    // display name ignoring case.
				    c = service.getContentResolver().query(Phone.CONTENT_URI, 
				      projection, 
				      Phone.CONTACT_ID + "= " +item.getId(), null,
				      Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
				    
				    // For an empty result moveToFirst leaves the cursor after the last row with a
				    // count of zero, so the loop is skipped and both lists stay empty.
				    c.moveToFirst(); 
				    if (!c.isAfterLast() || c.getCount()>0) 
				    {
				    	
				     do 
				     {
				      // a custom type (0) carries its own label, the others use the system label
				      int phoneType =Integer.parseInt(c.getString(c.getColumnIndex(Phone.TYPE)));
			      // The type column is read as a string and parsed to an int before comparing; for
			      // a non-custom type Phone.getTypeLabelResource gives a string resource id that
			      // is resolved through the service's resources.
			      String label=(phoneType==Phone.TYPE_CUSTOM)? c.getString(c.getColumnIndex(Phone.LABEL)) :service.getResources().getString(Phone.getTypeLabelResource
				      (Integer.parseInt(c.getString(c.getColumnIndex(Phone.TYPE)))));
				      
				      service.phoneLabels.add(label);
				      service.phoneNumbers.add(c.getString(c.getColumnIndex(Phone.NUMBER)));
				     } while( c.moveToNext() );
				    }
				    c.close();
			
			// Ids 1 Call, 2 Star or Unstar and 3 Text match the cases in ContactMenuListener.
			QuickActionBar tempQuickBar = new QuickActionBar(service.getBaseContext(), 0);
			
			ActionItem callItem = new ActionItem(1, "Call", service.getResources().getDrawable(R.drawable.call));
			ActionItem starItem=null;
			if(service.favoritesAdapter.isStarred(item))
				starItem = new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate));
			else
				starItem = new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate));
			
			ActionItem textItem = new ActionItem(3, "Text", service.getResources().getDrawable(R.drawable.text));
			
			// With no numbers only the star action is shown.
			if(service.phoneNumbers.size()>0)
			{
			tempQuickBar.addActionItem(callItem);
			tempQuickBar.addActionItem(textItem);
			}
			
			tempQuickBar.addActionItem(starItem);
			
			tempQuickBar.setOnItemClickListener(new ContactMenuListener(this, item));
			
			tempQuickBar.show(view);
			
		}
		
		if(item instanceof LinkItem)
		{
		if(service.favoritesAdapter.isStarred(item))
		tempQuickActionBar.addActionItem( new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate)));	
		else	
			tempQuickActionBar.addActionItem( new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate)));	
			
			tempQuickActionBar.setOnItemClickListener(new  LinkMenuListener(this,item));
			tempQuickActionBar.show(view);
		}
		
		// Any failure disabling transcript mode, such as an unset results list, is ignored so the
		// long press still counts as handled.
		try
		{
			service.resultsList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		}
		catch(Exception e)
		{
			
		}
		
		// Returning true consumes the long press so the list does not also treat it as a click.
		return true;
	}

}
