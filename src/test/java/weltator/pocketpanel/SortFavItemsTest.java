/*
 * Robolectric tests of the favourites sort screen. starFour stars four installed apps through the
 * sidebar panel, and the screen is then opened either directly or through the preferences path.
 * titles turns a list into a string of one-letter names so it can be compared. Reorders and
 * removals go straight through the DragSortListView. After Save the test idles
 * SortFavItems.handlerThread, and a restarted TouchService must show the new order; Close or back
 * with a discard leaves the stored order as it was.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import weltator.everything.Preferences;
import weltator.everything.PreferencesTest;
import weltator.everything.R;
import weltator.everything.Launchable;

@RunWith(RobolectricTestRunner.class)
public class SortFavItemsTest {

    /** Stars four apps through the panel: the favourites then read D C B A. */
    static TouchService starFour() {
        for (String s : new String[] {"A", "B", "C", "D"}) Phone.install("Sort " + s);
        TouchService service = Phone.startSidebar();
        Phone.swipe(service);
        Phone.type(service, "sort");
        Phone.waitFor(() -> service.resultsAdapter.getCount() == 4);
        // Each star is a database write that finishes later, so the next lines poll SearchHistory
        // until all four rows exist before the service is returned.
        for (int i = 0; i < 4; i++) service.toggleStar((Launchable) service.resultsAdapter.getItem(i));
        SQLiteDatabase db = new SearchHistoryDbHelper(Phone.app()).getReadableDatabase();
        Phone.waitFor(() -> DatabaseUtils.queryNumEntries(db, "SearchHistory") == 4);
        db.close();
        return service;
    }

    static String titles(ListView list) {
        String s = "";
        // substring(5) drops the five-character prefix "Sort ", so "Sort C" adds "C" and a list of
        // D, C, B, A gives "DCBA"; a title shorter than five characters would throw.
        for (int i = 0; i < list.getCount(); i++) s += ((Launchable) list.getItemAtPosition(i)).getTitle().substring(5);
        return s;
    }

    static SortFavItems open() {
        SortFavItems sort = Robolectric.buildActivity(SortFavItems.class).setup().get();
        // The adapter fills after setup returns, so the screen is only used once it holds all four
        // starred apps.
        Phone.waitFor(() -> sort.adapter.getCount() == 4);
        return sort;
    }

    static DragSortListView list(SortFavItems sort) {
        return (DragSortListView) sort.findViewById(R.id.dslvFav);
    }

    @Test
    public void sortScreenFromPreferencesSavesOrderThePanelShows() {
        TouchService service = starFour();
        Preferences prefs = PreferencesTest.open();
        // The sort entry stays disabled until favSortMode is tapped to its choice at index 2.
        assertFalse(prefs.findPreference("sortfavItems").isEnabled());
        PreferencesTest.tap(prefs, "favSortMode", 2);
        assertTrue(prefs.findPreference("sortfavItems").isEnabled());
        PreferencesTest.tap(prefs, "sortfavItems", -1);
        SortFavItems sort = Phone.started(SortFavItems.class);
        Phone.waitFor(() -> sort.adapter.getCount() == 4);
        assertEquals("DCBA", titles(list(sort)));

        // Moving index 3 to 0 turns DCBA into ADCB, and removing index 1 then drops D, leaving ACB
        // with three items.
        list(sort).moveItem(3, 0);
        list(sort).removeItem(1);
        Phone.waitFor(() -> sort.adapter.getCount() == 3);
        assertEquals("ACB", titles(list(sort)));
        Phone.menu(sort, "Save");
        assertTrue(sort.isFinishing());
        // Idling this looper runs whatever Save queued on SortFavItems.handlerThread, and only
        // after that is a service start expected to have been requested.
        shadowOf(SortFavItems.handlerThread.getLooper()).idle();
        Intent restart = shadowOf(Phone.app()).getNextStartedService();
        // Building a fresh service from the recorded start intent checks that the saved order is
        // read anew, not just kept in the old instance.
        TouchService restarted = Robolectric.buildService(TouchService.class, restart).create().startCommand(0, 1).get();
        Phone.swipe(restarted);
        Phone.waitFor(() -> restarted.resultsList.getCount() == 3);
        assertEquals("ACB", titles(restarted.resultsList));
    }

    @Test
    public void closeAndCancelDropChangesBackAsksOnlyAfterChanges() {
        starFour();
        SortFavItems sort = open();
        // With no changes, back finishes at once; after a move it instead shows a dialog, whose
        // negative button discards the change and finishes.
        sort.onBackPressed();
        assertTrue(sort.isFinishing());
        sort = open();
        list(sort).moveItem(3, 0);
        sort.onBackPressed();
        assertFalse(sort.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertTrue(sort.isFinishing());
        sort = open();
        assertEquals("DCBA", titles(list(sort)));
        list(sort).moveItem(3, 0);
        Phone.menu(sort, "Close");
        assertTrue(sort.isFinishing());
        shadowOf(SortFavItems.handlerThread.getLooper()).idle();
        // Close also discards the move: once the handler thread is idle, a fresh screen still
        // reads DCBA.
        assertEquals("DCBA", titles(list(open())));
    }
}
