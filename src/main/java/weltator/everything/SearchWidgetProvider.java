/*
 * Gives each widget id passed to onUpdate a fresh layout whose root view is bound to the
 * TouchService intent.
 */
package weltator.everything;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import weltator.pocketpanel.TouchService;

public class SearchWidgetProvider extends AppWidgetProvider {
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            // A tap starts the service with the action that opens the panel.
            Intent intent = new Intent(context, TouchService.class);
            intent.setAction("WELTATOR.OPENPANEL");
            // Request code 0 with an identical intent yields the same PendingIntent for every
            // instance, so all widgets fire one shared service call.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            views.setOnClickPendingIntent(R.id.widgetRoot, pendingIntent);
            // updateAppWidget replaces that widget's whole view with this one.
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
   }
}
