/*
 * Click handler that opens Settings_Activity from the service and then hides the panel.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {

    final TouchService service;

    OpenSettingsClickListener(TouchService t) {
        service = t;
    }

    @Override
    public void onClick(final View v) {
        final Intent i = new Intent(service, Settings_Activity.class);
        // A service has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(i);
        service.hidePanel();
    }
}
