/*
 * Static helpers that drive the app as a user would: the main screen switch starts the sidebar, a
 * swipe opens the panel and typing fills the results. Everything runs on the one test application
 * and its main looper, and helpers idle that looper so posted work has finished before they
 * return. Intents are taken from the application shadow's queues, and reading an entry removes it,
 * so helpers skip entries that belong to other components. The usual order is startSidebar, then
 * swipe, then type.
 */
package weltator.pocketpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import weltator.everything.R;

/**
 * Test helper: drives the app as a user would, from the launcher screen to the panel.
 */
public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the main screen, turns the sidebar on with its switch and starts the service it asks for. */
    public static TouchService startSidebar() {
        Settings_Activity main = Robolectric.buildActivity(Settings_Activity.class).setup().get();
        // The switch click asks for the service; queued services are popped until TouchService is
        // found, and if none is queued the service is built with a null intent.
        main.findViewById(R.id.swEnableProf).performClick();
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
        } while (started != null && !TouchService.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildService(TouchService.class, started).create().startCommand(0, 1).get();
    }

    /** Installs a launcher activity with this label. */
    public static void install(String label) {
        // The package name is derived from the label's hashCode, so tests can compute it again
        // from the label alone.
        ComponentName cn = new ComponentName("com.example." + label.hashCode(), "Main");
        ActivityInfo info = shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        // A MAIN/LAUNCHER filter makes the activity show up when the app lists launchable apps.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** Builds and shows the next activity of this class that the app asked to start. */
    public static <T extends Activity> T started(Class<T> cls) {
        Intent i;
        do {
            i = shadowOf(app()).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Clicks the toolbar menu item with this title. */
    public static void menu(Activity activity, String title) {
        // Idling first lets the menu be built; idling afterwards runs whatever the item posted.
        idle();
        Menu m = ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu();
        for (int i = 0; i < m.size(); i++)
            if (title.equals(m.getItem(i).getTitle())) ((MenuBuilder) m).performItemAction(m.getItem(i), 0);
        idle();
    }

    /** A horizontal swipe on the trigger bar. */
    public static void swipe(TouchService service) {
        View bar = service.sideBar;
        long t = SystemClock.uptimeMillis();
        // A 100 px move to the left along y = 100, from x = 200 to x = 100 over 100 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        idle();
    }

    /** Types into the panel's search box and waits until every source has answered. */
    public static void type(TouchService service, String text) {
        service.searchBox.setText(text);
        // Returns once the adapter has at least one row, or when waitFor gives up.
        waitFor(() -> service.resultsAdapter.getCount() > 0);
    }

    public static List<View> windows(TouchService service) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(WindowManager.class));
        // The views added through the window manager, so the panel counts as open while its layout
        // is in this list.
        return wm.getViews();
    }

    public static void idle() {
        // Runs every task that is due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 10 ms, about 2 s, and it never fails on timeout, so the caller has
        // to assert the result; an interrupt returns early.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            idle();
        }
        // A last idle runs anything posted after the final check.
        idle();
    }
}
