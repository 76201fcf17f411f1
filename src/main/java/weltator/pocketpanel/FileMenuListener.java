/*
 * Handles the quick-action bar of a song file. Delete replaces the bar with a Yes or No
 * confirmation bar whose DeleteConfirmListener reads listener and item back from here. Star
 * toggles the favorite. Share sends the file found through the song's media URI and hides the
 * panel.
 */
package weltator.pocketpanel;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import weltator.Utils.AppUtils;
import weltator.everything.R;
import weltator.everything.Launchable;
import weltator.quickaction.ActionItem;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

class FileMenuListener implements OnActionItemClickListener
{
	final AppItemLongClickListener listener;
	final Launchable item;
	final QuickActionBar actionBar;
	final View anchor;
	
	FileMenuListener(AppItemLongClickListener listener, Launchable item,QuickActionBar actionBar ,View anchor)
	{
		this.listener=listener;
		this.item=item;
		this.actionBar=actionBar;
		this.anchor=anchor;
	}
	
	@Override
	public void onItemClick(QuickActionBar source, int pos, int actionId)
	{
		 switch(actionId)
		 {
		 	
		 case 1:
			 // ask for confirmation before deleting
			 QuickActionBar confirmBar = new QuickActionBar(listener.service.getBaseContext(), 0);
				ActionItem yesItem = new ActionItem(1,"Yes", listener.service.getResources().getDrawable(R.drawable.ok));
				ActionItem noItem = new ActionItem(2,"No" , listener.service.getResources().getDrawable(R.drawable.cancel));
				confirmBar.addActionItem(yesItem);
					confirmBar.addActionItem(noItem);
					
					// The original bar is dismissed first so only the confirmation shows at the
					// same anchor.
					actionBar.dismiss();
					confirmBar.show(anchor);
					// Yes is id 1 and No is id 2, the ids DeleteConfirmListener checks.
					confirmBar.setOnItemClickListener(new DeleteConfirmListener(this));
					 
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
			 
		 // The path is resolved the same way as for deletion: the item id is appended to the
		 // external audio content URI.
		 case 3:
			 try
			 {
				AppUtils.shareFile(listener.service.getBaseContext(), new File(listener.service.getPathFromUri(
						ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.getId()))));
			 }
			 catch(Exception e)
			 {
				 
			 }		 
				 // The panel is hidden even when sharing failed.
				 listener.service.hidePanel();
			 
			 break;
			 
		 default:
			 break;
		 }
		
	}
}
