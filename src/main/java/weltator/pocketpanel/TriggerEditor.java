/*
 * Settings screen for the edge trigger bar: which side it sits on, its vertical gravity, width,
 * height, color and vibration. Each control change goes through updateOverlay, which reads the
 * seek bars, builds window layout params and saves every setting. When the service_toggle
 * preference is on, the service is told to show or hide its own bar by broadcast. Otherwise the
 * activity adds its own preview image as a system overlay window. onPause and onDestroy hide or
 * remove the preview, and onResume shows it again, so the preview exists only while the screen is
 * visible.
 */
package weltator.pocketpanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import weltator.Utils.AppUtils;
import weltator.everything.R;

public class TriggerEditor extends ActionBarActivity{

    /**
     * shown tracks whether the local preview window is attached. onPause clears it and
     * updateOverlay sets it again.
     */
    boolean isRight, shown = true;
    ImageView previewView, colorView;
    TextView leftLabel, rightLabel;
    /**
     * Built once and then reused by updates from the seek bars, so only the size changes while a
     * bar is being dragged.
     */
    WindowManager.LayoutParams overlayParams;
    int barHeight, barWidth, barColor, barGravity;
    private Toolbar toolbar;
    SharedPreferences prefs;
    WindowManager windowManager;
    Spinner gravitySpinner;
    SeekBar widthBar, heightBar;
    /**
     * Read once in onCreate, while onPause, onResume and onDestroy read service_toggle fresh from
     * preferences.
     */
    boolean serviceEnabled;

    private void loadSettings() {
        // isRight is the inverse of the stored "bar_isleft"; saveSettings inverts it back.
        isRight = !(getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE)).getBoolean("bar_isleft", false);

        // Defaults come from the screen size. On a 1920 by 1080 pixel screen the default height is
        // 480 and the default width is 90.
        barHeight = prefs.getInt("bar_height", getResources().getDisplayMetrics().heightPixels / 4);
        barWidth = prefs.getInt("bar_width", getResources().getDisplayMetrics().widthPixels / 12);
        barColor = prefs.getInt("bar_colortouched", 0xFF33B5E5);
        barGravity = prefs.getInt("bar_gravity", Gravity.TOP);
    }

    /**
     * With external true, the color is taken from the "color" key, falling back to the current
     * color, and stored at once as bar_colortouched. Otherwise it is read back from
     * bar_colortouched.
     */
    private void loadColor(boolean external) {
        if(external) {
            barColor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("color", barColor);
            prefs.edit().putInt("bar_colortouched", barColor).commit();
        }else {
            barColor = prefs.getInt("bar_colortouched", 0xFF33B5E5);
        }
        colorView = (ImageView) findViewById(R.id.viewOnTouch).findViewById(R.id.ivpluggedColor);
        applyBackground(colorView);
        setBarColor(colorView, barColor);
        // A new click listener is attached on every call.
        findViewById(R.id.viewOnTouch).setOnClickListener(new ColorPickerClickListener(this));
    }

    /**
     * Each field is committed on its own. isRight is written inverted, as "bar_isleft".
     */
    private void saveSettings() {
        // commit writes each value before the next line runs, so a show broadcast sent right after
        // saveSettings goes out with the new values already stored.
        getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("bar_isleft", !isRight).commit();
        prefs.edit().putInt("bar_height", barHeight).commit();
        prefs.edit().putInt("bar_gravity", barGravity).commit();
        prefs.edit().putInt("bar_width", barWidth).commit();
        prefs.edit().putInt("bar_colortouched", barColor).commit();
    }

    private void closeEditor() {
        this.finish();
        // Called after finish to override the activity's exit animation with the slide pair.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Looks up the toolbar only once and installs it as the support action bar. If the layout has
     * no such view, it returns null.
     */
    protected Toolbar setupToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @SuppressLint("NewApi")
    public void applyBackground(ImageView v) {
        try {
            // setBackground exists from Jelly Bean on. Older versions and any runtime error fall
            // back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(AppUtils.createDefaultCheckered(getBaseContext()));
            } else {
                v.setBackgroundDrawable(AppUtils.createDefaultCheckered(getBaseContext()));
            }
        } catch (RuntimeException er) {
            v.setBackgroundDrawable(AppUtils.createDefaultCheckered(getBaseContext()));
        }
    }

    public void setBarColor(ImageView colorView, int barColor) {
        colorView.setImageBitmap(AppUtils.createRoundRectBitmap(getBaseContext(), 0, 0, barColor));
    }

    /**
     * fromScroll true means a seek bar is moving. The existing params are kept and the attached
     * preview is resized in place, instead of adding a new window.
     */
    void updateOverlay(final boolean fromScroll) {
        barWidth = widthBar.getProgress();
        // Math.abs stores the height as a positive value.
        barHeight = Math.abs(heightBar.getProgress());

        if (fromScroll && overlayParams != null) {
        } else {
            overlayParams = new WindowManager.LayoutParams(barWidth, barHeight, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }
        // On top of the creation flags, the preview can neither take focus nor receive touches, so
        // the editor below stays usable.
        overlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // isRight anchors the bar to the RIGHT edge, otherwise to the LEFT. The spinner's
        // vertical gravity is then OR'd in, for example RIGHT|TOP.
        if (isRight) {
            overlayParams.gravity = Gravity.RIGHT;
        } else {
            overlayParams.gravity = Gravity.LEFT;
        }
        overlayParams.gravity |= barGravity;
        // Every update saves all settings, so the service's bar and a later reopening of the
        // editor both see the current values.
        saveSettings();
        // With the service on, the service draws the bar from the saved settings after this
        // broadcast, and no local preview is added.
        if(serviceEnabled) {
            sendBroadcast(new Intent("WELTATOR.SHOWINTENT"));
        }else {
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            previewView.setImageBitmap(AppUtils.createRoundRectBitmap(getApplicationContext(), barHeight, barWidth, barColor));
            // The first show adds the preview window. Later changes only update its layout, and
            // any error from updating is ignored.
            if (!fromScroll) {
                this.windowManager.addView(previewView, overlayParams);
            } else {
                try {
                    overlayParams.height = barHeight;
                    overlayParams.width = barWidth;
                    this.windowManager.updateViewLayout(previewView, overlayParams);
                } catch (Exception e) {
                }
            }
            previewView.invalidate();
            // Lets onResume know that the preview is attached again.
            shown = true;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
            // The back button leaves through closeEditor, so it gets the same slide animation as
            // the toolbar's up button.
            closeEditor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editbar);
        setupToolbar();
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // prefs must be set before loadSettings, which reads from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        serviceEnabled = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("service_toggle", true);

        // Settings are loaded before the controls are built, because the spinner selection and the
        // left or right labels depend on barGravity and isRight.
        loadSettings();
        gravitySpinner = (Spinner) findViewById(R.id.spGravity);
        previewView = new ImageView(getBaseContext());
        ArrayAdapter<String> dataAdapter;
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.swEnableVibrate);
        View vibrateBar = findViewById(R.id.rlEnableVibrate);
        switchCompat.setChecked(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("bar_vibrate", true));
        vibrateBar.setOnClickListener(new VibrateToggleClickListener(this, switchCompat));
        switchCompat.setOnCheckedChangeListener(new VibrateCheckListener(this));
        dataAdapter = new ArrayAdapter<String>(this.getBaseContext(),
                R.layout.spinnerlist, R.id.tvSpinner, new String[]{
                "Top",
                "Center",
                "Bottom"});
        gravitySpinner.setAdapter(dataAdapter);
        // Maps the stored gravity to a spinner row: TOP is row 0, CENTER row 1, BOTTOM row 2. Any
        // other stored value leaves the spinner's default selection.
        switch(barGravity) {
            case Gravity.TOP:
                gravitySpinner.setSelection(0);
                break;
            case Gravity.CENTER:
                gravitySpinner.setSelection(1);
                break;
            case Gravity.BOTTOM:
                gravitySpinner.setSelection(2);
                break;
        }
        gravitySpinner.setOnItemSelectedListener(new GravityItemListener(this));
        heightBar = (SeekBar)findViewById(R.id.sbRangeBar);
        // The height range spans the full screen height. The width range is one eighth of the
        // screen width, for example 135 pixels on a 1080 pixel screen.
        heightBar.setMax(getResources().getDisplayMetrics().heightPixels);
        heightBar.setProgress(prefs.getInt("bar_height", getResources().getDisplayMetrics().heightPixels / 4));
        heightBar.setOnSeekBarChangeListener(new HeightSeekListener(this));
        widthBar = (SeekBar)findViewById(R.id.sbWidth);
        widthBar.setMax(getResources().getDisplayMetrics().widthPixels / 8);
        widthBar.setProgress(prefs.getInt("bar_width", getResources().getDisplayMetrics().widthPixels / 12));
        widthBar.setOnSeekBarChangeListener(new WidthSeekListener(this));
        View v = findViewById(R.id.layoutMyswitch);
        leftLabel = (TextView) v.findViewById(R.id.tvleft);
        rightLabel = (TextView) v.findViewById(R.id.tvright);
        Typeface tvface = Typeface.createFromAsset(getBaseContext().getAssets(), "roboto.ttf");
        leftLabel.setTypeface(tvface);
        rightLabel.setTypeface(tvface);
        // The active side is shown in the accent color and the other side in the divider color.
        if (isRight) {
            rightLabel.setTextColor(getResources().getColor(R.color.theme_accent_2));
            leftLabel.setTextColor(getResources().getColor(R.color.dark_divider));
            isRight = true;
        } else {
            leftLabel.setTextColor(getResources().getColor(R.color.theme_accent_2));
            rightLabel.setTextColor(getResources().getColor(R.color.dark_divider));
            isRight = false;
        }
        leftLabel.setOnClickListener(new SelectFirstTabListener(this));
        rightLabel.setOnClickListener(new SelectSecondTabListener(this));
        // The seek bars must exist before updateOverlay, which reads their progress to size the
        // bar.
        loadColor(false);
        updateOverlay(false);
        // Only when the local preview is in use, a delayed runnable is posted 200 ms later.
        if(!serviceEnabled) {
            new Handler().postDelayed(new TabAutoClickRunnable(this), 200);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // With the service on, the service is told to hide its bar. Otherwise the local
            // preview is removed, and errors such as a window that is not attached are ignored.
            if(getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("service_toggle", true)) {
                sendBroadcast(new Intent("WELTATOR.HIDEINTENT"));
                super.onDestroy();
                return;
            }else{
                this.windowManager.removeView(previewView);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            closeEditor();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        try {
            // Same split as onDestroy. shown is cleared before removal so that onResume adds the
            // preview back.
            if(getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("service_toggle", true)) {
                sendBroadcast(new Intent("WELTATOR.HIDEINTENT"));
                super.onPause();
                return;
            }else{
                shown = false;
                this.windowManager.removeView(previewView);
            }
        } catch (Exception e) {
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        // A pending fromcolor flag is removed before the color is reloaded from "color", so the
        // reload runs once for each time the flag is set.
        if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("fromcolor", false)) {
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().remove("fromcolor").commit();
            loadColor(true);
        }
        if(getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("service_toggle", true)) {
            sendBroadcast(new Intent("WELTATOR.SHOWINTENT"));
            super.onResume();
        }else{
            // The preview is added again only if onPause removed it. A second delayed runnable is
            // posted 200 ms later.
            if(!shown) {
                updateOverlay(false);
                new Handler().postDelayed(new TabAutoClickRunnableAlt(this), 200);
            }
            super.onResume();
        }
    }

}
