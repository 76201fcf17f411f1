/*
 * Drives the app through Robolectric with a paused main looper, idled by hand after each step.
 * Each activity and service is found from its intent rather than named, so the test follows
 * whatever the manifest and the switch actually start. The service is built from the recorded
 * intent because Robolectric only records started services and does not run them. Overlay windows
 * are read back from the shadow window manager: the newest before the swipe is taken as the bar,
 * and the newest after it as the panel.
 */
package weltator;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import weltator.everything.R;

/**
 * Starts the app in Robolectric as a phone would: the launcher activity from the manifest, the
 * sidebar switched on, a swipe on the bar. Prints each screen's texts and writes
 * target/screens/main.png and panel.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent, so the test starts whichever activity
        // the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and making it visible.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        main.findViewById(R.id.swEnableProf).performClick();
        // Pops the intent recorded by the switch click.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the switch started no service", service);
        Class<? extends android.app.Service> serviceClass = Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class);
        // create then startCommand with flags 0 and startId 1, the order the system would use.
        android.app.Service sidebar = Robolectric.buildService(serviceClass, service).create().startCommand(0, 1).get();
        // Runs the main-looper tasks that are due now. Delayed posts stay pending because the
        // clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
        show("Main screen", main.getWindow().getDecorView(), "main.png");

        ShadowWindowManagerImpl windows = Shadow.extract(sidebar.getSystemService(WindowManager.class));
        List<View> before = windows.getViews();
        // The newest window is taken to be the bar; its first child is the view that carries the
        // touch listener.
        View bar = before.get(before.size() - 1);
        swipe(((ViewGroup) bar).getChildAt(0));
        List<View> after = windows.getViews();
        show("Panel", after.get(after.size() - 1), "panel.png");
    }

    private static void swipe(View bar) {
        long t = SystemClock.uptimeMillis();
        // Drags from x 200 to x 100 at y 100 over 100 ms, a 100 px leftward swipe in the view's
        // own coordinates, then idles so posted work runs.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String title, View root, String file) throws Exception {
        System.out.println("== " + title);
        printTexts(root);
        // Measures and lays the tree out at exactly 480 × 800, because overlay views are never
        // laid out by a real window here.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            // The PNG format is lossless, so the quality value has no effect. The
            // try-with-resources block closes the file.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Hidden and gone subtrees are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint, and newlines print as " / " to keep one line per view.
            if (text.length() > 0) {
                System.out.println("  " + text.toString().replace("\n", " / "));
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
