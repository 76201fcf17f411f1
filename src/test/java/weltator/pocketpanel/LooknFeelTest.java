/*
 * Robolectric tests that drive the look-and-feel editor the way a user reaches it and check two
 * things: each choice is written to the default shared preferences, and the sidebar panel then
 * draws with it. open() enters through the main screen so the editor is built from the intent the
 * app itself fired. pick() selects a spinner entry and drains the main looper so the selection
 * listener has run before anything is asserted. row() opens the panel, types a query and inflates
 * the first result. Tests share nothing beyond the app's preferences and package manager.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import weltator.TableProvider;
import weltator.Utils.IconPackManagerTest.Pack;
import weltator.everything.R;
import weltator.everything.Launchable;

@RunWith(RobolectricTestRunner.class)
public class LooknFeelTest {

    static SharedPreferences prefs() {
        // These are the same preferences the editor writes and the service reads, so an assertion
        // here sees exactly what the panel will use.
        return PreferenceManager.getDefaultSharedPreferences(Phone.app());
    }

    static LooknFeelEditor open() {
        // Clicking the row rather than building the editor directly also checks the row's wiring;
        // Phone.started then skips any other queued intents to find the editor's.
        Robolectric.buildActivity(Settings_Activity.class).setup().get().findViewById(R.id.set_rowLooknFeel).performClick();
        return Phone.started(LooknFeelEditor.class);
    }

    static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // setSelection only posts the selection callback; idling runs it so the preference is
        // written before the caller asserts.
        Phone.idle();
    }

    static String face(TextView v) {
        // The typeface shadow keeps the description the typeface was built from; for a font loaded
        // from a file the family name is that file's name, as the "Lobster.ttf" check below shows.
        return ((ShadowTypeface) Shadow.extract(v.getTypeface())).getFontDescription().getFamilyName();
    }

    /** The first row the panel shows for this query. */
    static android.view.View row(String query) {
        // A fresh sidebar per call, so the row reflects the preferences as they are now.
        TouchService s = Phone.startSidebar();
        Phone.swipe(s);
        Phone.type(s, query);
        // A null convertView makes the adapter inflate a new row for position 0, which works even
        // before the list has been laid out.
        return s.resultsAdapter.getView(0, null, s.resultsList);
    }

    @Test
    public void fontsShowInTheirFaceAndTheChosenOneDrawsThePanel() throws Exception {
        // An empty file is enough here, because the checks only look at its name, the path it was
        // loaded from and the stored path.
        File fonts = new File(Environment.getExternalStorageDirectory(), "fonts");
        fonts.mkdirs();
        File lobster = new File(fonts, "Lobster.ttf");
        lobster.createNewFile();
        LooknFeelEditor e = open();
        Spinner spinner = e.findViewById(R.id.spbatteryfont);
        // Seven entries with Lobster at index 6 means six built-in entries come before the one
        // user font.
        assertEquals(7, spinner.getCount());
        TextView last = spinner.getAdapter().getView(6, null, spinner).findViewById(R.id.tvlist);
        assertEquals("Lobster", last.getText().toString());
        assertEquals("Lobster.ttf", face(last));

        // Choosing the user font stores its absolute path, not its display name.
        pick(e, R.id.spbatteryfont, 6);
        assertEquals(lobster.getAbsolutePath(), prefs().getString("font_setting", ""));
        e.findViewById(R.id.bAddFonts).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(e).getNextStartedActivityForResult();
        // The file chooser is started for a result with request code 100, and the results below
        // are delivered back against that same intent.
        assertEquals(100, chooser.requestCode);
        // Parallel arrays for three rounds: the first copy of Pacifico shows no toast, the same
        // name again is refused as a duplicate, and a non-font file is refused as invalid.
        String[] toasts = {null, "File already present.", "Error!! Please select a valid font file."};
        String[] files = {"Pacifico.ttf", "Pacifico.ttf", "Notes.txt"};
        for (int i = 0; i < 3; i++) {
            File f = new File(e.getCacheDir(), files[i]);
            f.createNewFile();
            // Resetting per round makes a null in round one mean that no toast was shown in that
            // round, not just none since the test began.
            ShadowToast.reset();
            shadowOf(e).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(new File(fonts, "Pacifico.ttf").exists());
        // Only the first round added a font, so the count goes from 7 to 8.
        assertEquals(8, spinner.getCount());
        Phone.idle();
        // Reloading the list must leave the stored choice on Lobster rather than reset it.
        assertEquals(lobster.getAbsolutePath(), prefs().getString("font_setting", ""));
        Phone.install("Alpha");
        assertEquals("Lobster.ttf", face(row("Alp").findViewById(R.id.label)));
    }

    @Test
    public void panelThemeFromTheSettingsScreenColoursThePanel() {
        // Reaches the editor from the preference-based Settings screen instead of the main screen.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference entry = settings.findPreference("panel_intent");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        pick(Phone.started(LooknFeelEditor.class), R.id.sptheme, 4);
        // The default of 3 in getInt means 4 can only come from the editor writing it.
        assertEquals(4, prefs().getInt("bar_theme", 3));
        TouchService s = Phone.startSidebar();
        // Theme 4 gives the panel header the light header colour.
        assertEquals(Phone.app().getResources().getColor(R.color.svc_header_light),
                ((ColorDrawable) s.panelLayout.findViewById(R.id.panelHeader).getBackground()).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconPackIsPickedAndDrawsTheAppIcons() {
        LooknFeelEditor e = open();
        ShadowToast.reset();
        // With no icon packs installed the row only toasts a summary and opens no dialog.
        e.findViewById(R.id.rlIconTheme).performClick();
        assertEquals(e.getString(R.string.no_iconpacks_summary), ShadowToast.getTextOfLatestToast());

        Phone.install("Alpha");
        // The pack's filter maps Alpha's component, built with the same hashCode naming as
        // Phone.install, to the drawable named "a".
        Pack pack = new Pack("<r><item component=\"ComponentInfo{com.example." + "Alpha".hashCode() + "/Main}\" drawable=\"a\"/></r>", null, "a")
                .install("com.pack", "Pack");
        e.findViewById(R.id.rlIconTheme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two entries: the default at index 0, shown checked, and the one installed pack.
        assertEquals(2, dialog.getListView().getCount());
        assertTrue(((CheckedTextView) dialog.getListView().getAdapter().getView(0, null, dialog.getListView()).findViewById(R.id.tvlist)).isChecked());
        // Picking the pack stores its package name and updates the editor's label and preview
        // icon.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("com.pack", prefs().getString("cur_iconpack", ""));
        assertEquals("Pack", ((TextView) e.findViewById(R.id.tvIconTheme)).getText().toString());
        assertSame(pack.icon, ((ImageView) e.findViewById(R.id.ivIconTheme)).getDrawable());
        row("Alp");
        // Drawing a result row makes the pack draw the icon mapped for Alpha, recorded as the
        // first drawn id.
        assertEquals(Integer.valueOf(0x7f990001), pack.drawn.get(0));

        // The picker shows a pack's icon with its transparent areas kept.
        shadowOf(Phone.app().getPackageManager()).setApplicationIcon("com.pack",
                new BitmapDrawable(e.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        e.findViewById(R.id.rlIconTheme).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView thumb = dialog.getListView().getAdapter().getView(1, null, dialog.getListView()).findViewById(R.id.ivIconThumbnail);
        // The thumbnail loads off the main thread, so the test polls until it appears.
        Phone.waitFor(() -> thumb.getDrawable() != null);
        // A zero pixel in the fully transparent source bitmap shows that no opaque background was
        // painted behind the icon.
        assertEquals(0, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void swipeBarWidthFollowsSeekBarAndButtons() {
        LooknFeelEditor e = open();
        SeekBar bar = e.findViewById(R.id.sbWidth);
        ImageView preview = e.findViewById(R.id.ivPreview);
        Drawable before = preview.getDrawable();
        // Moving the seek bar redraws the preview at once, but only onStopTrackingTouch writes the
        // preference.
        bar.setProgress(200);
        assertNotSame(before, preview.getDrawable());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(200, prefs().getInt("swipebar_width", 0));
        // Each button steps by 5: 200 + 5 = 205, then two minus clicks give 205 - 10 = 195.
        e.findViewById(R.id.bAdd).performClick();
        assertEquals(205, prefs().getInt("swipebar_width", 0));
        e.findViewById(R.id.bMinus).performClick();
        e.findViewById(R.id.bMinus).performClick();
        assertEquals(195, prefs().getInt("swipebar_width", 0));
        // A sidebar started afterwards takes its window width from the stored value.
        assertEquals(195, Phone.startSidebar().panelParams.width);
    }

    @Test
    public void roundedContactThemeShowsInPreviewAndPanel() {
        // A fake contacts provider with a single visible contact, so "Ann" finds exactly Anna.
        TableProvider c = Robolectric.setupContentProvider(TableProvider.class, "com.android.contacts");
        c.table("contacts", "_id INTEGER PRIMARY KEY, display_name TEXT, contact_presence INTEGER, lookup TEXT, in_visible_group INTEGER");
        c.add("contacts", "_id", 1, "display_name", "Anna", "lookup", "k", "in_visible_group", 1);
        LooknFeelEditor e = open();
        pick(e, R.id.spContacttheme, 1);
        assertEquals(1, prefs().getInt("contact_theme", 0));
        assertTrue(((ImageView) e.findViewById(R.id.ivContactTheme)).getDrawable() instanceof BitmapDrawable);
        TouchService s = Phone.startSidebar();
        Phone.swipe(s);
        Phone.type(s, "Ann");
        ImageView icon = s.resultsAdapter.getView(0, null, s.resultsList).findViewById(R.id.thumbnail);
        // With the rounded theme the row shows a derived image, not the contact's own icon
        // drawable.
        assertNotSame(((Launchable) s.resultsAdapter.getItem(0)).getIcon().getCurrent(), icon.getDrawable());
    }
}
