/*
 * Handles the Yes or No bar shown before a song is deleted: Yes deletes the file behind the song's
 * media entry and, on success, drops it from favorites, while No does nothing.
 */
package weltator.pocketpanel;

import android.content.ContentUris;
import android.provider.MediaStore;

import java.io.File;

import weltator.Utils.RunCounter;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

class DeleteConfirmListener implements OnActionItemClickListener
{
	final FileMenuListener parent;
	
	DeleteConfirmListener(FileMenuListener parent)
	{
		this.parent=parent;
	}
	
	@Override
	public void onItemClick(QuickActionBar source, int pos, int actionId)
	{
		 switch(actionId)
		 {
		 	
		 // Only id 1, the Yes item, acts.
		 case 1:
			 boolean deleted = false;
			 try
			 {
				 // The song's id is appended to the external audio content URI and the service
				 // turns that URI into a file path; a failure there is caught by the outer block,
				 // leaving deleted false.
				 File file=new File(parent.listener.service.getPathFromUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parent.item.getId())));
				 
				 try
				 {
				 		deleted = file.delete();
				 }
				 catch(Exception e)
				 {
					 	// Errors from the delete call itself are reported by their message through
					 	// RunCounter.
					 	new RunCounter(parent.listener.service.getBaseContext()).trackEvent(e.getMessage());
				 }
			 }
			 catch(Exception e)
			 {
				 
			 }		 
			 
			 // The favorites entry is removed only when the file was deleted.
			 if (deleted)
				 parent.listener.service.favoritesAdapter.removeItem(parent.item);
			 
			 break;
			
		 default:
			 break;
		 }
		
	}
}
