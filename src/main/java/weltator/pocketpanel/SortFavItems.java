/*
 * Shows the stored favourites in a drag-sort list, where rows can be reordered by dragging or
 * removed, and saves those changes only on request. onCreate fills the list from
 * SearchHistoryAdapter and hands drops and removals to listeners bound to this activity. The
 * toolbar menu offers Save and Close, and the back key reads hasChanges to decide between a save
 * prompt and closing at once. loadSuggestionSources fills the provider list that onDestroy walks
 * to unregister historyObserver.
 */
package weltator.pocketpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import weltator.everything.R;
import weltator.everything.SearchProvider;
import weltator.everything.Launchable;
import weltator.everything.apps.AppLauncher;
import weltator.everything.contacts.ContactLauncher;
import weltator.everything.files.AlbumLauncher;
import weltator.everything.files.ArtistLauncher;
import weltator.everything.files.SongLauncher;
import weltator.everything.links.LinkLauncher;

/**
 * Reorders and removes the stored favourites. Changes stay in pendingItems until saved.
 */
public class SortFavItems extends ActionBarActivity {

    static HandlerThread handlerThread;

    Context context;
    LayoutInflater inflater;
    SearchHistoryHandler dataSource;
    int sourceCount;
    List<SearchProvider> suggestionSources;
    HashMap<Integer, Integer> sourceIndexById;
    SearchHistoryObserver historyObserver;
    boolean enabled;
    int maxItems = 99;
    Vector<Launchable> pendingItems = new Vector<Launchable>();
    boolean needsRefresh;
    SearchHistoryAdapter adapter;
    boolean hasChanges;

    private Toolbar toolbar;

    /**
     * Builds the six sources in a fixed order: apps, contacts, links, artists, albums, songs.
     * onDestroy later unregisters historyObserver from each source in this list.
     */
    void loadSuggestionSources() {
        suggestionSources = new ArrayList<SearchProvider>();
        suggestionSources.add(new AppLauncher(context));
        suggestionSources.add(new ContactLauncher(context));
        suggestionSources.add(new LinkLauncher(context));
        suggestionSources.add(new ArtistLauncher(context));
        suggestionSources.add(new AlbumLauncher(context));
        suggestionSources.add(new SongLauncher(context));
    }

    /**
     * Looks the toolbar up only once and caches it. It becomes the support action bar only when
     * the layout contains it, so the result is null for a layout without toolbar_actionbar. It
     * must run after setContentView, because findViewById searches the current layout.
     */
    protected Toolbar initToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortfav);
        initToolbar();

        // The activity is passed twice, as the context and as the owner whose fields the adapter
        // can reach.
        adapter = new SearchHistoryAdapter(this, this);
        DragSortListView list = (DragSortListView) findViewById(R.id.dslvFav);
        list.setAdapter(adapter);
        // Drop and remove events go to listeners that hold this activity, so they work on its
        // state rather than on the list view.
        list.setDropListener(new SortDragListener(this));
        list.setRemoveListener(new SortRemoveListener(this));
    }

    @Override
    protected void onDestroy() {
        for (SearchProvider source : suggestionSources) {
            source.unregisterObserver(historyObserver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are plain titled entries that go into the action bar when there is room and
        // into the overflow menu otherwise.
        MenuItem save = menu.add("Save");
        MenuItemCompat.setShowAsAction(save, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        save.setOnMenuItemClickListener(new SortFavItemsSaveMenuListener(this));
        MenuItem close = menu.add("Close");
        MenuItemCompat.setShowAsAction(close, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        close.setOnMenuItemClickListener(new SortFavItemsCloseMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only once hasChanges is set. With no changes, back finishes at once,
        // and the Save or Cancel dialog listeners decide what happens to changed items.
        if (hasChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Save changes?");
            builder.setMessage("The favourites were reordered or removed.");
            builder.setPositiveButton("Save", new SortFavItemsSaveDialogListener(this));
            builder.setNegativeButton("Cancel", new SortFavItemsCancelDialogListener(this));
            builder.create().show();
        } else {
            finish();
        }
    }
}
