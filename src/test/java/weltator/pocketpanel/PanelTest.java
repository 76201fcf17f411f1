/*
 * End-to-end tests of the TouchService panel: opening and closing it, searching every source,
 * launching results, favourites, and theming. The @Before method fills fake content providers for
 * contacts, phone numbers, media and bookmarks and installs one app, so the query "an" matches
 * nine items. start() builds the sidebar and drains the queued activity intents, so later calls to
 * started() return only launches the test itself caused. search(), row() and tap() work on adapter
 * positions; row() converts a position to a visible child of the list. open() and keyboard() read
 * the window manager and input method state.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import weltator.TableProvider;
import weltator.everything.NumChooser;
import weltator.everything.R;
import weltator.everything.Launchable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelTest {
    /**
     * The package name Phone.install gives "Anki", so launches and icon-pack entries can be
     * matched against it.
     */
    static final String APP = "com.example." + "Anki".hashCode();
    TouchService s;
    public TableProvider contacts, media;
    /**
     * Initialised per test instance, after the test environment has set up the application.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Phone.app());

    /** An app, contacts in each match mode (Anna with a number), a bookmark, an artist, an album, a song. */
    @Before
    public void phone() {
        contacts = Robolectric.setupContentProvider(TableProvider.class, "com.android.contacts");
        contacts.table("contacts", "_id INTEGER PRIMARY KEY, display_name TEXT, contact_presence INTEGER, lookup TEXT, in_visible_group INTEGER");
        contacts.table("data_phones", "contact_id INTEGER, display_name TEXT, data1 TEXT, data2 TEXT, data3 TEXT");
        // Each name matches "an" in a different way: at the start, inside a word, at a later word
        // and across word initials.
        String[] names = {"Anna", "Joanna", "Mary Ann", "Abe Nix"};
        for (int i = 0; i < names.length; i++)
            contacts.add("contacts", "_id", i + 1, "display_name", names[i], "lookup", "k" + i, "in_visible_group", 1);
        // Only Anna has a phone number, which the number chooser checks below rely on.
        contacts.add("data_phones", "contact_id", 1, "display_name", "Anna", "data1", "555 0101", "data2", "2");
        media = Robolectric.setupContentProvider(TableProvider.class, "media");
        media.table("external_audio_media", "_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, is_music INTEGER");
        media.table("external_audio_albums", "_id INTEGER PRIMARY KEY, album TEXT, artist TEXT");
        media.table("external_audio_artists", "_id INTEGER PRIMARY KEY, artist TEXT, number_of_tracks INTEGER");
        media.add("external_audio_media", "_id", 7, "title", "Andante", "artist", "Mozart", "is_music", 1);
        media.add("external_audio_albums", "_id", 8, "album", "Angels", "artist", "Robbie");
        media.add("external_audio_artists", "_id", 9, "artist", "Anouk", "number_of_tracks", 3);
        TableProvider b = Robolectric.setupContentProvider(TableProvider.class, "browser");
        b.table("bookmarks", "_id INTEGER PRIMARY KEY, title TEXT, url TEXT, bookmark INTEGER");
        b.add("bookmarks", "_id", 5, "title", "Android news", "url", "http://news.example/", "bookmark", 1);
        Phone.install("Anki");
    }

    void start() {
        s = Phone.startSidebar();
        // Pops queued intents until none are left, so started() later sees only new launches.
        while (started() != null) { }
    }

    static Intent started() {
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    static void later(long ms) {
        // Unlike idle(), this advances the clock so that delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String titles(Adapter a) {
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) t.append(i > 0 ? "|" : "").append(((Launchable) a.getItem(i)).getTitle());
        return t.toString();
    }

    /** Opens the panel, types the query and waits for this many results. */
    String search(String query, int results) {
        Phone.swipe(s);
        Phone.type(s, query);
        // Up to five waitFor rounds of about 2 s each, stopping early once enough results are
        // shown.
        for (int i = 0; i < 5 && s.resultsAdapter.getCount() < results; i++) Phone.waitFor(() -> s.resultsAdapter.getCount() >= results);
        return titles(s.resultsAdapter);
    }

    View row(int position) {
        // getChildAt counts visible children, so the first visible position is subtracted; for
        // example, position 3 with position 1 at the top is child 2.
        return s.resultsList.getChildAt(position - s.resultsList.getFirstVisiblePosition());
    }

    void tap(int position) {
        s.resultsList.performItemClick(row(position), position, position);
        // Runs the work the click posted, such as the launch and the panel closing.
        Phone.idle();
    }

    boolean open() {
        return Phone.windows(s).contains(s.panelLayout);
    }

    boolean keyboard() {
        return shadowOf(Phone.app().getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    @Test
    public void swipeOpensThePanelAndBackOutsideTouchOrTapCloseIt() {
        start();
        Phone.swipe(s);
        // 400 ms lets the delayed keyboard request run.
        later(400);
        assertTrue(open() && keyboard());
        Phone.type(s, "an");
        // A Back press and release before the IME handles it closes both the panel and the
        // keyboard.
        s.panelLayout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        s.panelLayout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(open() || keyboard());
        Phone.swipe(s);
        // The search box is emptied when the panel reopens, which is the default.
        assertEquals("", s.searchBox.getText().toString());

        // With both options off, the reopened panel keeps the typed text and does not raise the
        // keyboard.
        prefs.edit().putBoolean("showSoftKeyboard", false).putBoolean("clearSearchTextOnResume", false).commit();
        Phone.type(s, "an");
        // A touch outside the panel window closes it.
        s.panelLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(open());
        Phone.swipe(s);
        later(400);
        assertFalse(keyboard());
        assertEquals("an", s.searchBox.getText().toString());
        // Launching a result closes the panel too.
        tap(0);
        assertFalse(open());
    }

    @Test
    public void typingSearchesEverySourceInPresenceOrderAndClearShowsFavourites() throws InterruptedException {
        start();
        // Prefix matches from every source come first, then the other contact matches: Mary Ann,
        // Joanna, Abe Nix.
        assertEquals("Anki|Anna|Android news|Anouk|Angels|Andante|Mary Ann|Joanna|Abe Nix", search("an", 9));
        s.clearButton.performClick();
        Phone.idle();
        // Clearing swaps the list back to the favourites adapter and hides the clear button.
        assertSame(s.favoritesAdapter, s.resultsList.getAdapter());
        assertEquals(View.INVISIBLE, s.clearButton.getVisibility());

        // The sources answer while the main thread is busy; the query is cleared before their replies run.
        s.searchBox.setText("an");
        // Sleeping without idling lets the sources reply off the main thread while their results
        // are not yet applied.
        Thread.sleep(300);
        s.searchBox.setText("");
        // The condition should never hold, so this waits the full time; replies to the old query
        // must not fill the adapter once it has been cleared.
        Phone.waitFor(() -> s.searchAdapter.getCount() > 0);
        assertEquals(0, s.searchAdapter.getCount());
    }

    @Test
    public void enterGoAndTapsOpenResultsAndContactsFollowTheDefaultAction() {
        start();
        search("an", 9);
        // Enter launches the first result; the null check below shows that the down and up pair
        // launched it only once.
        s.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        s.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(APP, started().getComponent().getPackageName());
        assertNull(started());
        s.searchBox.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(APP, started().getComponent().getPackageName());
        tap(1);
        // Each source launches its own kind of intent: a contact URI, the bookmark URL, artist and
        // album extras, and the song URI with an audio type.
        assertEquals("content://com.android.contacts/contacts/1", started().getDataString());
        tap(2);
        assertEquals("http://news.example/", started().getDataString());
        tap(3);
        assertEquals("Anouk", started().getStringExtra(MediaStore.EXTRA_MEDIA_ARTIST));
        tap(4);
        assertEquals("Angels", started().getStringExtra(MediaStore.EXTRA_MEDIA_ALBUM));
        tap(5);
        Intent song = started();
        assertEquals("content://media/external/audio/media/7 audio/*", song.getDataString() + " " + song.getType());

        // Action "2" opens NumChooser with Anna's numbers and ch = 1; action "3" passes ch = 3.
        prefs.edit().putString("contactsDefaultkeyAction", "2").commit();
        tap(1);
        Intent chooser = started();
        assertEquals(NumChooser.class.getName(), chooser.getComponent().getClassName());
        assertEquals("[555 0101] 1", chooser.getStringArrayListExtra("numbers") + " " + chooser.getIntExtra("ch", 0));
        // The cursor used to read the numbers must be closed after each tap.
        assertTrue(contacts.last.isClosed());
        prefs.edit().putString("contactsDefaultkeyAction", "3").commit();
        tap(1);
        assertEquals(3, started().getIntExtra("ch", 0));
        assertTrue(contacts.last.isClosed());
        // Position 7 is Joanna, who has no number, so the panel toasts, opens her details and
        // closes.
        tap(7);
        assertEquals("No number found, showing contact details.", ShadowToast.getTextOfLatestToast());
        assertEquals("content://com.android.contacts/contacts/2", started().getDataString());
        assertFalse(open());
    }

    /** Long-presses a result and taps Star or Unstar in its menu. */
    void star(int position, String entry) {
        // Calls the long-click listener directly; LongPressTest.click then chooses the menu entry.
        s.resultsList.getOnItemLongClickListener().onItemLongClick(s.resultsList, row(position), position, position);
        LongPressTest.click(entry);
    }

    void restart(int favourites) {
        s.onDestroy();
        // A new service instance proves that favourites outlive the old one; the wait ends once
        // the expected count has loaded.
        s = Robolectric.buildService(TouchService.class).create().startCommand(0, 1).get();
        Phone.swipe(s);
        Phone.waitFor(() -> s.favoritesAdapter.getCount() == favourites);
    }

    @Test
    public void starredItemsShowForAnEmptyQueryPersistAndMoveUpWhenOpened() {
        start();
        search("an", 9);
        // Stars Angels (position 4), then Anna (position 1); the empty-query list then reads
        // Anna|Angels.
        star(4, "Star");
        star(1, "Star");
        s.clearButton.performClick();
        assertEquals("Anna|Angels", titles(s.resultsAdapter));
        restart(2);
        assertEquals("Anna|Angels", titles(s.resultsAdapter));
        // Launching Angels moves it to the top, giving Angels|Anna on the next open.
        tap(1);
        assertEquals("Angels", started().getStringExtra(MediaStore.EXTRA_MEDIA_ALBUM));
        Phone.swipe(s);
        assertEquals("Angels|Anna", titles(s.resultsAdapter));
        // A tap on a row's thumbnail also launches that item, moves it up and closes the panel.
        row(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("Anna|Angels", titles(s.resultsAdapter));
        assertFalse(open());
        Phone.swipe(s);
        row(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("Angels", started().getStringExtra(MediaStore.EXTRA_MEDIA_ALBUM));
        assertEquals("Angels|Anna", titles(s.resultsAdapter));

        search("an", 9);
        // Unstarring Angels leaves only Anna after a restart.
        star(4, "Unstar");
        restart(1);
        assertEquals("Anna", titles(s.resultsAdapter));
    }

    @Test
    public void rowsUseTheIconPackFontAndThemes() {
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.example.pack";
        shadowOf(Phone.app().getPackageManager()).installPackage(pack);
        Resources base = Phone.app().getResources();
        // Fake resources for the pack: "appfilter" resolves to 0, the value getIdentifier returns
        // when nothing is found, and every other name to 1; the string array names the app's
        // package with dots turned into underscores; every drawable is plain red.
        ShadowPackageManager.resources.put(pack.packageName, new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("appfilter") ? 0 : 1;
            }

            @Override
            public String[] getStringArray(int id) {
                return new String[] {APP.replace('.', '_')};
            }

            @Override
            public Drawable getDrawable(int id) {
                return new ColorDrawable(Color.RED);
            }
        });
        // Icon pack, bundled asset font, theme 1 for the bar and rounded contact images, all set
        // before the service starts.
        prefs.edit().putString("cur_iconpack", pack.packageName).putString("font_setting", "cnlbold.ttf")
                .putInt("bar_theme", 1).putInt("contact_theme", 1).commit();
        start();
        search("an", 9);
        Bitmap app = ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        // The centre pixel of the app icon comes from the pack's red drawable.
        assertEquals(Color.RED, app.getPixel(app.getWidth() / 2, app.getHeight() / 2));
        Bitmap contact = ((BitmapDrawable) ((ImageView) row(1).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        // OR-ing in full alpha compares only the colour of the pixel near the top centre of the
        // contact image.
        assertEquals(Color.BLACK, contact.getPixel(contact.getWidth() / 2, 1) | 0xff000000);
        star(1, "Star");
        s.clearButton.performClick();
        Phone.idle();
        Bitmap starred = ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        // Favourite rows draw contact images the same way as search rows.
        assertEquals(Color.BLACK, starred.getPixel(starred.getWidth() / 2, 1) | 0xff000000);
        TextView label = (TextView) row(0).findViewById(R.id.label);
        // The label must use the typeface made from the asset file.
        assertSame(Typeface.createFromAsset(Phone.app().getAssets(), "cnlbold.ttf"), label.getTypeface());
        // Bar theme 1 gives primary light text and the light header colour.
        assertEquals(Phone.app().getColor(android.R.color.primary_text_light), label.getCurrentTextColor());
        assertEquals(Phone.app().getColor(R.color.svc_header_light),
                ((ColorDrawable) s.panelLayout.findViewById(R.id.panelHeader).getBackground()).getColor());
    }
}
