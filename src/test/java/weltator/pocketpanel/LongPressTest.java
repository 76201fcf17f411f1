/*
 * Robolectric tests of the long-press menus on search results. Each test fills fake providers or
 * the shadow package manager, then starts the sidebar service into the service field. longPress
 * searches for and long-presses a result, entries reads the menu in the latest popup, click taps
 * one entry, and started reads the activity it launched. Apps, songs, albums, artists, bookmarks
 * and contacts each get their own set of entries, and Star or Unstar changes the favourites list.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weltator.TableProvider;
import weltator.everything.NumChooser;
import weltator.everything.Launchable;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {

    /**
     * Set by each test before longPress or indexOf is used.
     */
    TouchService service;

    /** Opens the panel, searches and long-presses the result with this title. */
    Launchable longPress(String query, String title) {
        // Opens the panel and types every time, because some entries close the panel.
        Phone.swipe(service);
        Phone.type(service, query);
        Phone.waitFor(() -> indexOf(title) >= 0);
        int i = indexOf(title);
        ListView list = service.resultsList;
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one.
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        // The row must be laid out in a window, not just present in the adapter.
        assertNotNull(row.getWindowToken());
        // Calls the listener directly, with position and id both i, for that row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
        return (Launchable) service.resultsAdapter.getItem(i);
    }

    int indexOf(String title) {
        for (int i = 0; i < service.resultsAdapter.getCount(); i++)
            if (((Launchable) service.resultsAdapter.getItem(i)).getTitle().equals(title)) return i;
        // Returns -1 while no result has the title, which keeps waitFor polling.
        return -1;
    }

    static View bar() {
        // The menu is the most recent popup window the app showed, so after a submenu opens this
        // returns the submenu.
        return shadowOf(Phone.app()).getLatestPopupWindow().getContentView();
    }

    /** The entry titles of the bar shown last. */
    static String entries() {
        StringBuilder s = new StringBuilder();
        texts(bar(), s);
        // Visible texts in depth-first order, one space apart. Hidden views are skipped, so only
        // the entries offered are listed.
        return s.toString().trim();
    }

    static void texts(View v, StringBuilder s) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) s.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    /** Taps the entry of the bar shown last. */
    static void click(String entry) {
        // The matching text may sit inside the clickable view, so the search climbs parents until
        // one has a click listener.
        View v = find(bar(), entry);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Phone.idle();
    }

    static View find(View v, String text) {
        // contentEquals compares text content, since getText may return a CharSequence that is not
        // a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        // Returns null when no TextView in the tree has the text.
        return null;
    }

    Intent started() {
        // Each call takes the next started activity off the queue, so earlier ones must be drained
        // first.
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    @Test
    public void appMenuOpensInfoUninstallShareAndStars() throws Exception {
        // The app's sourceDir points at this temp file, and sharing the apk must send its Uri.
        File apk = File.createTempFile("notes", ".apk");
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        ActivityInfo info = shadowOf(Phone.app().getPackageManager()).addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = "Notes";
        info.applicationInfo.sourceDir = apk.getPath();
        // MAIN plus LAUNCHER makes the activity a launchable app that app search lists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Phone.app().getPackageManager()).addIntentFilterForActivity(cn, filter);
        service = Phone.startSidebar();
        // Drains activities started while the service came up, so started() later returns only
        // those the menu launches.
        while (started() != null) { }

        longPress("not", "Notes");
        assertEquals("App Info Uninstall Star Share", entries());
        click("App Info");
        Intent i = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), i.getData());
        // App Info also hides the panel.
        assertFalse(service.panelVisible);

        longPress("not", "Notes");
        click("Uninstall");
        i = started();
        // Uninstall starts a delete intent for the app's package.
        assertEquals(Intent.ACTION_DELETE, i.getAction());
        assertEquals("package:com.example.notes", i.getDataString());

        longPress("not", "Notes");
        click("Share");
        // Share opens a second menu rather than acting at once.
        assertEquals("Share Apk File Share Link", entries());
        click("Share Apk File");
        // Shares arrive wrapped in a chooser, and the SEND intent is its EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));

        longPress("not", "Notes");
        click("Share");
        click("Share Link");
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The link is checked only by its ending, the store details path for the package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.notes"));

        Launchable notes = longPress("not", "Notes");
        click("Star");
        // Starring leaves the panel open, and with an empty search box the starred app is the
        // first item shown.
        assertTrue(service.panelVisible);
        service.searchBox.setText("");
        Phone.idle();
        assertEquals(notes, service.resultsAdapter.getItem(0));
        longPress("not", "Notes");
        // The menu now offers Unstar in place of Star.
        assertEquals("App Info Uninstall Unstar Share", entries());
        click("Unstar");
        assertFalse(service.favoritesAdapter.isStarred(notes));
    }

    @Test
    public void songMenuSharesAndDeletesTheFileAfterYes() throws Exception {
        File song = File.createTempFile("tune", ".mp3");
        TableProvider media = Robolectric.setupContentProvider(TableProvider.class, "media");
        // The song's _data column holds the temp file's path, which is what share and delete act
        // on.
        media.table("external_audio_media", "_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, is_music INTEGER, _data TEXT");
        media.add("external_audio_media", "_id", 7, "title", "Tune", "artist", "Band", "is_music", 1, "_data", song.getPath());
        service = Phone.startSidebar();
        while (started() != null) { }

        Launchable tune = longPress("tu", "Tune");
        assertEquals("Share Delete Star", entries());
        click("Share");
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mpeg", send.getType());
        assertEquals(Uri.fromFile(song), send.getParcelableExtra(Intent.EXTRA_STREAM));

        longPress("tu", "Tune");
        click("Star");
        assertTrue(service.favoritesAdapter.isStarred(tune));
        longPress("tu", "Tune");
        click("Delete");
        // Delete asks first, with a Yes / No menu in the same kind of popup.
        assertEquals("Yes No", entries());
        click("No");
        assertTrue(song.exists());
        longPress("tu", "Tune");
        click("Delete");
        click("Yes");
        assertFalse(song.exists());
        // Deleting the file also removes the song from the favourites.
        assertFalse(service.favoritesAdapter.isStarred(tune));
    }

    @Test
    public void albumArtistAndBookmarkMenusStar() {
        TableProvider media = Robolectric.setupContentProvider(TableProvider.class, "media");
        media.table("external_audio_albums", "_id INTEGER PRIMARY KEY, album TEXT, artist TEXT");
        media.add("external_audio_albums", "_id", 3, "album", "Blue Sky", "artist", "Band");
        media.table("external_audio_artists", "_id INTEGER PRIMARY KEY, artist TEXT, number_of_tracks INTEGER");
        media.add("external_audio_artists", "_id", 4, "artist", "Blue Band", "number_of_tracks", 2);
        TableProvider browser = Robolectric.setupContentProvider(TableProvider.class, "browser");
        browser.table("bookmarks", "_id INTEGER PRIMARY KEY, title TEXT, url TEXT, bookmark INTEGER");
        browser.add("bookmarks", "_id", 5, "title", "Blue News", "url", "http://news.example", "bookmark", 1);
        service = Phone.startSidebar();

        for (String title : Arrays.asList("Blue Sky", "Blue Band", "Blue News")) {
            longPress("blue", title);
            // Albums, artists and bookmarks offer only Star.
            assertEquals("Star", entries());
            click("Star");
        }
        service.searchBox.setText("");
        Phone.idle();
        // With the box empty, the list shows the three favourites.
        assertEquals(3, service.resultsAdapter.getCount());
        longPress("blue", "Blue News");
        assertEquals("Unstar", entries());
        click("Unstar");
        // Unstarring removes the bookmark, leaving 2 favourites.
        assertEquals(2, service.favoritesAdapter.getCount());
    }

    @Test
    public void contactMenuOpensNumberChooserOnlyWithNumbers() {
        TableProvider contacts = Robolectric.setupContentProvider(TableProvider.class, "com.android.contacts");
        contacts.table("contacts", "_id INTEGER PRIMARY KEY, display_name TEXT, contact_presence INTEGER, lookup TEXT, in_visible_group INTEGER");
        // Only Anna gets phone rows, so only her menu offers Call and Text.
        contacts.add("contacts", "_id", 1, "display_name", "Anna", "contact_presence", 0, "lookup", "a", "in_visible_group", 1);
        contacts.add("contacts", "_id", 2, "display_name", "Annie", "contact_presence", 0, "lookup", "b", "in_visible_group", 1);
        contacts.table("data_phones", "_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT, data2 TEXT, data3 TEXT");
        // data2 is the phone type: 2 shows as "Mobile", and 0 with data3 "Boat" uses that custom
        // label.
        contacts.add("data_phones", "contact_id", 1, "display_name", "Anna", "data1", "555-1", "data2", "2", "data3", null);
        contacts.add("data_phones", "contact_id", 1, "display_name", "Anna", "data1", "555-2", "data2", "0", "data3", "Boat");
        service = Phone.startSidebar();
        while (started() != null) { }

        longPress("ann", "Anna");
        // The last cursor the contacts provider returned is closed by the time the menu shows.
        assertTrue(contacts.last.isClosed());
        assertEquals("Call Text Star", entries());
        click("Call");
        Intent chooser = started();
        assertEquals(NumChooser.class.getName(), chooser.getComponent().getClassName());
        assertEquals(Arrays.asList("Mobile", "Boat"), chooser.getStringArrayListExtra("labels"));
        assertEquals(Arrays.asList("555-1", "555-2"), chooser.getStringArrayListExtra("numbers"));
        // Call passes ch 1 and Text passes ch 3 to NumChooser, with labels and numbers in row
        // order.
        assertEquals(1, chooser.getIntExtra("ch", 0));
        longPress("ann", "Anna");
        click("Text");
        assertEquals(3, started().getIntExtra("ch", 0));

        Launchable annie = longPress("ann", "Annie");
        // Annie has no numbers, so only Star is offered.
        assertEquals("Star", entries());
        click("Star");
        assertTrue(service.favoritesAdapter.isStarred(annie));
    }
}
