package weltator.pocketpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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
        main.findViewById(R.id.swEnableProf).performClick();
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
        } while (started != null && !TouchService.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildService(TouchService.class, started).create().startCommand(0, 1).get();
    }

    /** A horizontal swipe on the trigger bar. */
    public static void swipe(TouchService service) {
        View bar = service.sideBar;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        idle();
    }

    /** Types into the panel's search box and waits until every source has answered. */
    public static void type(TouchService service, String text) {
        service.searchBox.setText(text);
        waitFor(() -> service.resultsAdapter.getCount() > 0);
    }

    public static List<View> windows(TouchService service) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(WindowManager.class));
        return wm.getViews();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            idle();
        }
        idle();
    }
}
