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

/**
 * Builds a quick-action menu for a long-pressed result, chosen by the item's type, and always
 * consumes the long press.
 */
class AppItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final TouchService service;
	
	AppItemLongClickListener(TouchService service)
	{
		this.service=service;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Launchable tempAppItem;
		
			// The position indexes whichever adapter is currently set as the results adapter,
			// search or favorites.
			tempAppItem = (Launchable)service.resultsAdapter.getItem(position);

		// This bar is shared by every type except contacts, which build their own bar below.
		QuickActionBar tempQuickActionBar = new QuickActionBar(service.getBaseContext(), 1);
		
		// Each type check below is a separate if, so every branch whose test matches runs.
		if(tempAppItem instanceof AppItem)
		{
		
		// Ids 1 to 4 are the values AppMenuListener switches on: info, uninstall, star, share.
		ActionItem A1 = new ActionItem(1, "App Info", service.getResources().getDrawable(R.drawable.about2));
		ActionItem A2 = new ActionItem(2, "Uninstall", service.getResources().getDrawable(R.drawable.delete));
		ActionItem A3=null;
		// The star label follows the item's current state, so the same id 3 toggles either way.
		if(service.favoritesAdapter.isStarred(tempAppItem))
			A3 = new ActionItem(3, "Unstar", service.getResources().getDrawable(R.drawable.rate));	
		else
			A3 = new ActionItem(3, "Star", service.getResources().getDrawable(R.drawable.rate));
		ActionItem A4 = new ActionItem(4, "Share", service.getResources().getDrawable(R.drawable.share));
		
		tempQuickActionBar.addActionItem(A1);
		tempQuickActionBar.addActionItem(A2);
		tempQuickActionBar.addActionItem(A3);
		tempQuickActionBar.addActionItem(A4);
		
		tempQuickActionBar.setOnItemClickListener(new AppMenuListener(this, tempAppItem,tempQuickActionBar,view ));
		
		tempQuickActionBar.setOnDismissCallback(new MenuDismissListener(this));
		tempQuickActionBar.show(view);
		
		}
		
		// This branch tests the item's provider, not the item itself.
		if(tempAppItem.getProvider() instanceof SongLauncher)
		{
			
			// Ids here are 1 delete, 2 star, 3 share, matching FileMenuListener; share is added
			// first.
			ActionItem A2 = new ActionItem(1, "Delete", service.getResources().getDrawable(R.drawable.delete));
			ActionItem A3=null;
			if(service.favoritesAdapter.isStarred(tempAppItem))
				A3 = new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate));	
			else
				A3 = new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate));
			
			ActionItem A4 = new ActionItem(3, "Share", service.getResources().getDrawable(R.drawable.share));
			
			tempQuickActionBar.addActionItem(A4);
			tempQuickActionBar.addActionItem(A2);
			tempQuickActionBar.addActionItem(A3);
		
		tempQuickActionBar.setOnItemClickListener(new  FileMenuListener(this, tempAppItem,tempQuickActionBar,view ));
		
		tempQuickActionBar.show(view);
			
		}
		
		// Folders offer only the star entry; their listener toggles the star whatever id arrives.
		if(tempAppItem instanceof FolderItem)
		{
			if(service.favoritesAdapter.isStarred(tempAppItem))
			tempQuickActionBar.addActionItem(new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate)));	
			else
			tempQuickActionBar.addActionItem(new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate)));
			
			tempQuickActionBar.setOnItemClickListener(new FolderMenuListener(this,tempAppItem));
			tempQuickActionBar.show(view);
			
		}
		
		if(tempAppItem instanceof FileItem)
		{
			if(service.favoritesAdapter.isStarred(tempAppItem))
				tempQuickActionBar.addActionItem(new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate)));
			else
				tempQuickActionBar.addActionItem(new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate)));
			
			tempQuickActionBar.setOnItemClickListener(new  FileItemMenuListener(this,tempAppItem));
			tempQuickActionBar.show(view);
			
		}
		
		if(tempAppItem instanceof ContactItem || tempAppItem instanceof AppContactItem) 
		{
			Cursor c;
			// Numbers and labels are rebuilt on each contact long press and kept on the service,
			// index-aligned, for ContactMenuListener to read later.
			service.phoneNumbers = new ArrayList<String>();
			service.phoneLabels = new ArrayList<String>();
			
				    String[] projection = new String[] 
				    { 
				      Phone.NUMBER, Phone.TYPE, Phone.LABEL
				    };
				    
				    // Only this contact's phone rows, sorted by display name ignoring case.
				    c = service.getContentResolver().query(Phone.CONTENT_URI, 
				      projection, 
				      Phone.CONTACT_ID + "= " +tempAppItem.getId(), null,
				      Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
				    
				    // On an empty cursor moveToFirst leaves it after the last row with count 0, so
				    // the loop is skipped and the lists stay empty.
				    c.moveToFirst(); 
				    if (!c.isAfterLast() || c.getCount()>0) 
				    {
				    	
				     do 
				     {
				      // a custom type (0) carries its own label, the others use the system label
				      int phoneType =Integer.parseInt(c.getString(c.getColumnIndex(Phone.TYPE)));
			      String label=(phoneType==Phone.TYPE_CUSTOM)? c.getString(c.getColumnIndex(Phone.LABEL)) :service.getResources().getString(Phone.getTypeLabelResource
				      (Integer.parseInt(c.getString(c.getColumnIndex(Phone.TYPE)))));
				      
				      service.phoneLabels.add(label);
				      service.phoneNumbers.add(c.getString(c.getColumnIndex(Phone.NUMBER)));
				     } while( c.moveToNext() );
				    }
				    c.close();
			
			// Contacts get a new bar built with 0 as the second argument, unlike the shared bar.
			QuickActionBar tempQuickBar = new QuickActionBar(service.getBaseContext(), 0);
			
			ActionItem A1 = new ActionItem(1, "Call", service.getResources().getDrawable(R.drawable.call));
			ActionItem A2=null;
			if(service.favoritesAdapter.isStarred(tempAppItem))
				A2 = new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate));
			else
				A2 = new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate));
			
			ActionItem A3 = new ActionItem(3, "Text", service.getResources().getDrawable(R.drawable.text));
			
			// Call and Text appear only when at least one number was found; the star entry is
			// always added.
			if(service.phoneNumbers.size()>0)
			{
			tempQuickBar.addActionItem(A1);
			tempQuickBar.addActionItem(A3);
			}
			
			tempQuickBar.addActionItem(A2);
			
			tempQuickBar.setOnItemClickListener(new ContactMenuListener(this, tempAppItem));
			
			tempQuickBar.show(view);
			
		}
		
		if(tempAppItem instanceof LinkItem)
		{
		if(service.favoritesAdapter.isStarred(tempAppItem))
		tempQuickActionBar.addActionItem( new ActionItem(2, "Unstar", service.getResources().getDrawable(R.drawable.rate)));	
		else	
			tempQuickActionBar.addActionItem( new ActionItem(2, "Star", service.getResources().getDrawable(R.drawable.rate)));	
			
			tempQuickActionBar.setOnItemClickListener(new  LinkMenuListener(this,tempAppItem));
			tempQuickActionBar.show(view);
		}
		
		// Disabled so later data changes do not scroll the list to its end; any failure here is
		// ignored.
		try
		{
			service.resultsList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		}
		catch(Exception e)
		{
			
		}
		
		return true;
	}

}
