/*
 * Robolectric test that changing preferences restarts the sidebar service with the new settings.
 * open reaches Preferences from the settings screen, and tap clicks a preference row and
 * optionally a dialog entry. The test compares result counts for the same query before and after
 * the change.
 */
package weltator.everything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import weltator.TableProvider;
import weltator.pocketpanel.Phone;
import weltator.pocketpanel.Settings_Activity;
import weltator.pocketpanel.TouchService;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** Opens Preferences from the main screen's row. */
    public static Preferences open() {
        Robolectric.buildActivity(Settings_Activity.class).setup().get().findViewById(R.id.set_rowPreferences).performClick();
        Preferences p = Phone.started(Preferences.class);
        Phone.idle();
        return p;
    }

    /** Taps the row of this key; with a choice, picks that entry in the dialog it opens. */
    public static void tap(Preferences p, String key, int choice) {
        // Searches the whole adapter for the row whose item is the very Preference object of this
        // key, then clicks it at that position.
        ListView list = p.getListView();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) == p.findPreference(key)) list.performItemClick(null, i, i);
        // A choice of -1 taps only the row, as for a check box that toggles. A choice of 0 or more
        // picks that entry in the list dialog the row opened.
        if (choice >= 0) {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getListView().performItemClick(null, choice, choice);
            // the pick posts the dismiss to the dialog's next frame, which Robolectric does not draw
            d.dismiss();
        }
        Phone.idle();
    }

    @Test
    public void changeRestartsServiceWithNewLimitAndSources() {
        // Six apps and one bookmark all match "alpha", giving seven results before the change.
        for (int i = 1; i <= 6; i++) Phone.install("Alpha " + i);
        TableProvider links = Robolectric.setupContentProvider(TableProvider.class, "browser");
        links.table("bookmarks", "_id INTEGER PRIMARY KEY, title TEXT, url TEXT, bookmark INTEGER");
        links.add("bookmarks", "_id", 1, "title", "Alpha site", "url", "http://a.example", "bookmark", 1);
        TouchService service = Phone.startSidebar();
        Phone.swipe(service);
        Phone.type(service, "alpha");
        // Results arrive after typing, so the count is waited for rather than read at once.
        Phone.waitFor(() -> service.resultsList.getCount() == 7);
        assertEquals(7, service.resultsList.getCount());

        Preferences prefs = open();
        tap(prefs, "appsNumSuggestions", 0);
        tap(prefs, "searchBookmarks", -1);
        // Changing the settings makes the running service stop itself and start a new one.
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent restart = shadowOf(Phone.app()).getNextStartedService();
        assertEquals(TouchService.class.getName(), restart.getComponent().getClassName());
        // Robolectric does not run the started service, so the test builds it from the restart
        // intent.
        TouchService restarted = Robolectric.buildService(TouchService.class, restart).create().startCommand(0, 1).get();
        Phone.swipe(restarted);
        Phone.type(restarted, "alpha");
        // After picking the first apps-limit entry and toggling bookmarks, the same query yields 5
        // results instead of 7.
        assertEquals(5, restarted.resultsList.getCount());
    }
}
