package weltator.everything;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import weltator.pocketpanel.TouchService;

public class AutoStarter extends BroadcastReceiver {	
	
    @Override
    public void onReceive(Context context, Intent intent) {
        // On boot the sidebar comes back only when the user has switched it on.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("service_toggle", false)) {
            context.startService(new Intent(context, TouchService.class));
        }
    }
}
