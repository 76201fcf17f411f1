/*
 * Reacts to broadcasts for the panel service. Each broadcast first sends a foreground start to
 * TouchService. After that, screen-off hides a visible panel, a recall broadcast schedules the
 * service's recall task, and an apps-loaded broadcast sets the service's refreshed flag.
 */
package weltator.pocketpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import weltator.Utils.RunCounter;

class TouchServiceReceiver extends BroadcastReceiver
{
	final TouchService service;
	
	TouchServiceReceiver(TouchService service)
	{
		this.service=service;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent s=new Intent("weltator.sidebar.FOREGROUND");
		s.setClass(service.getBaseContext(), TouchService.class);
		service.startService(s);	
		
		if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
		{
			if(service.panelVisible)
			service.hidePanel();
		}
		else
		{
		// The recall task runs after 10000 ms, that is 10 seconds, on the service's handler.
		if("WELTATOR.SIDEBAR.RECALL".equals(intent.getAction()))
		service.handler.postDelayed(service.recallRunnable, 10000);
		
		if("WELTATOR.APPSLOADED".equals(intent.getAction()))
		{
			RunCounter.logEvent("received refresh");
		// Only a flag is set; no refresh work is done in the receiver.
		service.appsRefreshed=true;	
		}
		}
	}

}
