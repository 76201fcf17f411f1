package weltator.everything;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStarter extends BroadcastReceiver {	
	
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
