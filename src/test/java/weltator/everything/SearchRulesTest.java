/*
 * Robolectric tests of how search results are ranked, limited and stored. They reuse PanelTest's
 * fixture phone and compare titles in display order. They drive LaunchableAdapter.mergeResults,
 * ContactLauncher.search and FavoritesAdapter directly, or the running panel by typing.
 * Preferences are written before the objects that read them are created.
 */
package weltator.everything;

import static org.junit.Assert.assertEquals;
import static weltator.pocketpanel.PanelTest.titles;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Adapter;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weltator.everything.contacts.ContactLauncher;
import weltator.pocketpanel.PanelTest;
import weltator.pocketpanel.Phone;
import weltator.pocketpanel.TouchService;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    /**
     * A PanelTest instance used only for its fixture data providers, filled fresh before each
     * test.
     */
    PanelTest data = new PanelTest();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Phone.app());

    @Before
    public void phone() {
        data.phone();
    }

    /**
     * Ids come from the title's hash, so equal titles give equal ids across batches.
     */
    static ArrayList<Launchable> items(SearchProvider p, String... titles) {
        ArrayList<Launchable> list = new ArrayList<Launchable>();
        for (String t : titles) list.add(new Launchable(p, t.hashCode(), t));
        return list;
    }

    @Test
    public void resultsMergeByPresenceThenSourceAndTheFirstSourceTakesOverDuplicates() {
        LaunchableAdapter a = new LaunchableAdapter(Phone.startSidebar());
        // Wrappers 0, 1 and 5 are taken as the apps, contacts and songs sources.
        SearchProvider apps = ((SearchHandler) a.wrappers.get(0)).provider;
        SearchProvider contacts = ((SearchHandler) a.wrappers.get(1)).provider;
        SearchProvider songs = ((SearchHandler) a.wrappers.get(5)).provider;
        // The third argument ranks first: all level 4 results, then 2, then 1. Within a level the
        // source order apps, contacts, songs decides, and within a source the arrival order.
        a.mergeResults(songs, "q", 4, items(songs, "S4"));
        a.mergeResults(contacts, "q", 2, items(contacts, "C2"));
        a.mergeResults(apps, "q", 4, items(apps, "A4"));
        a.mergeResults(contacts, "q", 4, items(contacts, "C4", "C4b"));
        a.mergeResults(apps, "q", 1, items(apps, "A1"));
        a.mergeResults(songs, "q", 4, items(songs, "S4b"));
        assertEquals("A4|C4|C4b|S4|S4b|C2|A1", titles(a));
        // C4 is already at level 4 and keeps that place; only C2b is added, at level 2.
        a.mergeResults(contacts, "q", 2, items(contacts, "C4", "C2b"));
        // A1, resent at level 4, moves up from level 1 and keeps the batch order A4, A1, A4b.
        a.mergeResults(apps, "q", 4, items(apps, "A4", "A1", "A4b"));
        // X, sent at levels 5 and 0, never appears in the results.
        a.mergeResults(contacts, "q", 5, items(contacts, "X"));
        a.mergeResults(contacts, "q", 0, items(contacts, "X"));
        assertEquals("A4|A1|A4b|C4|C4b|S4|S4b|C2|C2b", titles(a));
    }

    @Test
    public void eachSourceKeepsItsLimitAndLowestMatchLevelAndDisabledSourcesStayOut() {
        data.media.add("external_audio_artists", "_id", 10, "artist", "Anastacia", "number_of_tracks", 1);
        // Contacts match only at level 2, artists give at most one result, and songs are switched
        // off for this run.
        prefs.edit().putString("contactsPatternMatchingLevel", "2").putString("artistsNumSuggestions", "1")
                .putBoolean("searchSongs", false).commit();
        TouchService s = Phone.startSidebar();
        Phone.swipe(s);
        Phone.type(s, "an");
        // Sources report at different times, so the test waits twice until every expected title is
        // in.
        Phone.waitFor(() -> s.resultsList.getAdapter().getCount() >= 7);
        Phone.waitFor(() -> s.resultsList.getAdapter().getCount() > 7);
        assertEquals("Anki|Anna|Android news|Anastacia|Angels|Mary Ann|Joanna", titles(s.resultsList.getAdapter()));
    }

    @Test
    public void contactsMatchInFourModesAndHiddenGroupsOnlyWhenAsked() {
        // Annika is outside the visible groups, so she is found only once allContactGroups is on.
        data.contacts.add("contacts", "_id", 9, "display_name", "Annika", "lookup", "k9", "in_visible_group", 0);
        ContactLauncher c = new ContactLauncher(Phone.app());
        // Index 0 is unused; modes 1 to 4 each match a different single contact for "an".
        String[] expected = {"", "Abe Nix", "Joanna", "Mary Ann", "Anna"};
        for (int mode = 1; mode <= 4; mode++)
            assertEquals(expected[mode], titles(adapter(c.search("an", mode, 0, 10))));
        // With 1 as the third argument, nothing is found for this query.
        assertEquals("", titles(adapter(c.search("an", 4, 1, 10))));
        prefs.edit().putBoolean("allContactGroups", true).commit();
        // A new ContactLauncher is built after the preference change. The last argument caps the
        // count, so 1 keeps only Anna.
        assertEquals("Anna|Annika", titles(adapter(new ContactLauncher(Phone.app()).search("an", 4, 0, 10))));
        assertEquals("Anna", titles(adapter(new ContactLauncher(Phone.app()).search("an", 4, 0, 1))));
    }

    /**
     * Wraps a plain list so titles can read it like any other adapter.
     */
    static Adapter adapter(ArrayList list) {
        return new android.widget.ArrayAdapter<Object>(Phone.app(), 0, list);
    }

    /**
     * Runs the work queued on the favourites history thread, then the main thread's.
     */
    static void idleHistory() {
        shadowOf(FavoritesAdapter.historyThread.getLooper()).idle();
        Phone.idle();
    }

    @Test
    public void favouritesMoveUpOnlyInSortModeTwoAndAreStoredOnceEach() {
        TouchService s = Phone.startSidebar();
        FavoritesAdapter fav = new FavoritesAdapter(s);
        ContactLauncher c = new ContactLauncher(Phone.app());
        Launchable anna = c.getItem(1);
        // With the first flag true an item goes to the top; with it false, Mary Ann is added at
        // the bottom.
        fav.updateResults(anna, true, true, true);
        fav.updateResults(c.getItem(2), true, true, true);
        fav.updateResults(c.getItem(3), false, true, true);
        assertEquals("Joanna|Anna|Mary Ann", titles(fav));
        fav.updateResults(c.getItem(3), true, true, true);
        assertEquals("Mary Ann|Joanna|Anna", titles(fav));
        // Sort mode 1 leaves the order alone, even when Anna is used again.
        prefs.edit().putString("favSortMode", "1").commit();
        fav.updateResults(anna, true, true, true);
        assertEquals("Mary Ann|Joanna|Anna", titles(fav));
        idleHistory();
        // Freshly built adapters reload the stored history: each item once, capped by
        // maxSearchHistorySize, so "2" keeps the top two.
        for (String max : new String[] {"99", "2"}) {
            prefs.edit().putString("maxSearchHistorySize", max).commit();
            FavoritesAdapter again = new FavoritesAdapter(s);
            idleHistory();
            assertEquals(max.equals("2") ? "Mary Ann|Joanna" : "Mary Ann|Joanna|Anna", titles(again));
        }
    }
}
