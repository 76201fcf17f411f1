/*
 * Robolectric tests of TriggerEditor, the screen for the sidebar trigger bar's side, size,
 * gravity, vibration and touched colour. open starts it from the main screen's trigger row. edit
 * applies one set of changes and checks that they reach the default shared preferences. With
 * TouchService off, the changes land on the editor's previewView; with it running, they land on
 * the service's own bar, whose touch listener is removed while editing and restored on pause.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import weltator.colorpicker.ColorSelectorView;
import weltator.colorpicker.MyColorPickerView;
import weltator.everything.R;

/**
 * Native graphics are needed so that colour can read real pixels from bitmap drawables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TriggerEditorTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Phone.app());
    }

    /** Opens the trigger editor from the main screen, with the sidebar switch as the user left it. */
    static ActivityController<TriggerEditor> open() {
        Robolectric.buildActivity(Settings_Activity.class).setup().get().findViewById(R.id.set_rowTrigger).performClick();
        Intent i;
        // The click may start other activities first, so started intents are drained until the
        // TriggerEditor one appears, and that intent is reused so its extras reach the editor; if
        // none is found, i ends up null and the loop throws.
        do {
            i = shadowOf(Phone.app()).getNextStartedActivity();
        } while (!TriggerEditor.class.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildActivity(TriggerEditor.class, i).setup();
    }

    /** Left tab, height, width, bottom gravity and the vibrate switch turned over. */
    static void edit(TriggerEditor e) {
        e.findViewById(R.id.tvleft).performClick();
        ((SeekBar) e.findViewById(R.id.sbRangeBar)).setProgress(300);
        ((SeekBar) e.findViewById(R.id.sbWidth)).setProgress(30);
        ((Spinner) e.findViewById(R.id.spGravity)).setSelection(2);
        // The vibrate state is read before the click so the check holds whichever way the switch
        // started.
        boolean vibrate = ((CompoundButton) e.findViewById(R.id.swEnableVibrate)).isChecked();
        e.findViewById(R.id.rlEnableVibrate).performClick();
        Phone.idle();
        assertTrue(prefs().getBoolean("bar_isleft", false));
        assertEquals(300, prefs().getInt("bar_height", 0));
        assertEquals(30, prefs().getInt("bar_width", 0));
        // Spinner choice 2 is expected to be saved as Gravity.BOTTOM.
        assertEquals(Gravity.BOTTOM, prefs().getInt("bar_gravity", 0));
        assertEquals(!vibrate, prefs().getBoolean("bar_vibrate", vibrate));
    }

    static int colour(ImageView v) {
        // Samples the centre pixel of the drawable; any drawable other than a BitmapDrawable
        // throws ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(v.getDrawable().getIntrinsicWidth() / 2, v.getDrawable().getIntrinsicHeight() / 2);
    }

    static int picked(MyColorPickerView p) {
        return ((ColorDrawable) p.findViewById(R.id.vPickedColor).getBackground()).getColor();
    }

    @Test
    public void editsShowOnThePreviewWithTheServiceOffAndOnItsBarWithItOn() {
        TriggerEditor e = open().get();
        // The default bar width is a twelfth of the screen width, so a screen 1080 pixels wide
        // gives 90.
        assertEquals(Phone.app().getResources().getDisplayMetrics().widthPixels / 12, prefs().getInt("bar_width", 0));
        edit(e);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) e.previewView.getLayoutParams();
        assertEquals(300, lp.height);
        assertEquals(30, lp.width);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, lp.gravity);

        TouchService s = Phone.startSidebar();
        ActivityController<TriggerEditor> c = open();
        edit(c.get());
        assertNull(shadowOf(s.sideBar).getOnTouchListener());
        assertEquals(300, s.windowParams.height);
        assertEquals(30, s.windowParams.width);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, s.windowParams.gravity);
        // While editing, the service's bar is drawn in 0xFF33B5E5, the same colour the picker in
        // the next test shows as the starting touched colour.
        assertEquals(0xFF33B5E5, colour(s.sideBar));
        c.pause();
        Phone.idle();
        assertEquals(s.sideBarTouchListener, shadowOf(s.sideBar).getOnTouchListener());
    }

    @Test
    public void pickedColourIsReturnedShownAndTakenByTheTouchedBar() {
        TouchService s = Phone.startSidebar();
        ActivityController<TriggerEditor> c = open();
        c.get().findViewById(R.id.viewOnTouch).performClick();
        MyColorPickerView p = Phone.started(MyColorPickerView.class);
        EditText hex = p.findViewById(R.id.etColor);
        ColorSelectorView selector = p.findViewById(R.id.colorSelector);
        assertEquals("#FF33B5E5", hex.getText().toString());
        long t = SystemClock.uptimeMillis();
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        assertEquals(selector.getColor(), picked(p));
        assertTrue(picked(p) != 0xFF33B5E5);
        // The valid code is taken and the invalid one after it is ignored, so the picked colour
        // stays 0xFF00C000.
        for (String code : new String[]{"#FF00C000", "#nonsense"}) {
            hex.setText(code);
            hex.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        assertEquals(0xFF00C000, picked(p));
        p.findViewById(R.id.bColorOk).performClick();
        // Pausing and resuming lets the editor take the picker's result before its preference and
        // swatch are checked.
        c.pause().resume();
        assertEquals(0xFF00C000, prefs().getInt("bar_colortouched", 0));
        assertEquals(0xFF00C000, colour(c.get().colorView));
        c.pause();
        Phone.idle();
        // Once the editor pauses, the untouched bar shows a fully transparent pixel, and a touch
        // down switches it to the touched colour.
        assertEquals(0, colour(s.sideBar));
        long u = SystemClock.uptimeMillis();
        s.sideBar.dispatchTouchEvent(MotionEvent.obtain(u, u, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0xFF00C000, colour(s.sideBar));
    }
}
