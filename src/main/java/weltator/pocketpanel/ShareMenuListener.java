/*
 * Handles the share bar opened from an app's menu, resolving the app's launch intent again through
 * the parent AppMenuListener's item. Share Apk File sends the installed package's source file,
 * Share Link sends the app's label and package name, and both then hide the panel.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.List;

import weltator.Utils.AppUtils;
import weltator.quickaction.OnActionItemClickListener;
import weltator.quickaction.QuickActionBar;

class ShareMenuListener implements OnActionItemClickListener
{
	final AppMenuListener parent;
	
	ShareMenuListener(AppMenuListener parent)
	{
		this.parent=parent;
	}
	
	@Override
	public void onItemClick(QuickActionBar source, int pos, int actionId)
	{
		switch(actionId)
		{
		case 1:
			
			try 
			{
				Intent intent = parent.item.getProvider().getIntent(parent.item);
				List<ResolveInfo> resolveInfos = parent.listener.service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// sourceDir is the path of the installed package file; the size check skips
				// sharing when no activity matches.
				if(resolveInfos.size()>0)
				AppUtils.shareFile(parent.listener.service.getBaseContext(), new File(resolveInfos.get(0).activityInfo.applicationInfo.sourceDir));
			
			}
			catch(Exception e)
			{
				
			}
			parent.listener.service.hidePanel();

			break;
		case 2:
			try {
				Intent intent = parent.item.getProvider().getIntent(parent.item);
				List<ResolveInfo> resolveInfos = parent.listener.service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				 // Here an empty match list throws on get(0) and is caught, so nothing is shared.
				 AppUtils.shareAppLink(parent.listener.service.getBaseContext(), resolveInfos.get(0).loadLabel(parent.listener.service.getPackageManager()).toString(),
				   resolveInfos.get(0).activityInfo.packageName);

				}
				 catch(Exception e) 
				 {
				}
						parent.listener.service.hidePanel();

		default:
			break;
		}
		
	}
}
