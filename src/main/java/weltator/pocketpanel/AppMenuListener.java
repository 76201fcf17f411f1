/*
 * Carries out the choice made in an app item's quick-action bar. Info and Uninstall resolve the
 * app's launch intent to its package, pass it to the settings or uninstall helper, then hide the
 * panel. Star toggles the favorite. Share swaps this bar for a second bar whose clicks go to
 * ShareMenuListener, which reads item, listener and anchor back from here.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

import weltator.Utils.AppUtils;
import weltator.everything.R;
import weltator.everything.Launchable;
import weltator.everything.apps.AppItem;
import weltator.quickaction.ActionItem;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

class AppMenuListener implements OnActionItemClickListener
{
	final AppItemLongClickListener listener;
	final Launchable item;
	/**
	 * The bar this listener serves, dismissed when the share bar replaces it.
	 */
	final QuickActionBar actionBar;
	/**
	 * View the share bar is anchored to, the same one the original bar was shown on.
	 */
	final View anchor;
	
	AppMenuListener(AppItemLongClickListener listener,Launchable item,QuickActionBar actionBar ,View anchor)
	{
		this.listener=listener;
		this.item=item;
		this.actionBar=actionBar;
		this.anchor=anchor;
	}
	
	@Override
	public void onItemClick(QuickActionBar source, int position, int actionId)
	{
		if(actionId==1)
		{
			 try
			 {
				 if(item instanceof AppItem)
				 {
				 Intent intent = item.getProvider().getIntent(item);
			 
				// The package comes from the first activity matching the intent; an empty match
				// list throws on get(0), the catch absorbs it, and the panel is hidden either way.
				List<ResolveInfo> resolveInfos = listener.service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				 AppUtils.openAppSettings(listener.service.getBaseContext(), resolveInfos.get(0).activityInfo.packageName);
				 }
			 }
			 catch (Exception e) 
			 {
				}
			
			 listener.service.hidePanel();
			
		}
		
		else
			if(actionId==2)
			{
				try
				{
				
					if(item instanceof AppItem)
					{
					 Intent intent = item.getProvider().getIntent(item);
				 
					List<ResolveInfo> resolveInfos = listener.service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					 AppUtils.uninstallApp(listener.service.getBaseContext(), resolveInfos.get(0).activityInfo.packageName);
					}
					
				}
				catch(Exception e)
				{
					
				}
				 
					listener.service.hidePanel();

			}
			else
				if(actionId==4)
				{
					final QuickActionBar shareBar = new QuickActionBar(listener.service.getBaseContext(), 1);
					
					ActionItem shareApkItem = new ActionItem(1, "Share Apk File", listener.service.getResources().getDrawable(R.drawable.apk));
					ActionItem shareLinkItem = new ActionItem(2, "Share Link", listener.service.getResources().getDrawable(R.drawable.links));
					
					shareBar.addActionItem(shareApkItem);
					shareBar.addActionItem(shareLinkItem);
					// Dismissing before showing keeps a single bar on screen at the anchor.
					actionBar.dismiss();	
				
					shareBar.show(anchor);
					shareBar.setOnItemClickListener(new ShareMenuListener(this));
					
				}
				else
					if(actionId==3)
					{
						// Unlike the other actions, starring leaves the panel open.
						listener.service.toggleStar(item);
					}
		
	}
}
