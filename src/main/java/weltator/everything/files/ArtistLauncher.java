package weltator.everything.files;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import weltator.everything.R;
import weltator.everything.SearchProvider;
import weltator.everything.SearchResult2;
import weltator.everything.files.items.FolderItem;
import weltator.everything.utils.IconUtils;

/**
 * Artists of the media store, searched by name, with their number of songs as subtitle.
 */
public class ArtistLauncher extends SearchProvider {

    private Context context;
    private ContentResolver resolver = null;
    private Drawable artistIcon;

    private static final String[] PROJECTION = new String[]{
        MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS
    };
    private static final Uri artistsUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    private static final String ARTIST = "LOWER(" + MediaStore.Audio.Artists.ARTIST + ")";

    public ArtistLauncher(Context c) {
        context = c;
        resolver = context.getContentResolver();
        artistIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.star));
    }

    @Override
    public String getName() {
        return "ArtistLauncher";
    }

    private static String songCount(int n) {
        return n == 1 ? "1 song" : n + " songs";
    }

    @Override
    public ArrayList search(String query, int mode, int offset, int limit) {
        String where = null;
        String[] args = null;
        switch (mode) {
            case 1:
                // Letters in order with anything between them, excluding plain substring matches
                String llike = "";
                for (char ch : query.toCharArray()) {
                    llike += "%" + ch;
                }
                where = ARTIST + " LIKE ? AND " + ARTIST + " NOT LIKE ?";
                args = new String[]{llike + "%", "%" + query + "%"};
                break;
            case 2:
                // Inner substring only
                where = ARTIST + " LIKE ? AND " + ARTIST + " NOT LIKE ? AND " + ARTIST + " NOT LIKE ?";
                args = new String[]{"%" + query + "%", query + "%", "% " + query + "%"};
                break;
            case 3:
                // A word after the first starts with the query
                where = ARTIST + " LIKE ?";
                args = new String[]{"% " + query + "%"};
                break;
            case 4:
                // Artist name starts with the query
                where = ARTIST + " LIKE ?";
                args = new String[]{query + "%"};
                break;
        }
        ArrayList<SearchResult2> results = new ArrayList<SearchResult2>();
        if (where == null) {
            return results;
        }
        Cursor c = resolver.query(artistsUri, PROJECTION, where, args, MediaStore.Audio.Artists.ARTIST + " ASC");
        if (c != null) {
            if (c.getCount() > offset) {
                c.moveToFirst();
                c.move(offset);
                for (int allowed = 0; c.isAfterLast() == false && allowed < limit; c.moveToNext()) {
                    results.add(new FolderItem(this, c.getInt(0), c.getString(1), songCount(c.getInt(2)), artistIcon));
                    allowed++;
                }
            }
            c.close();
        }
        return results;
    }

    @Override
    public SearchResult2 getItem(int id) {
        SearchResult2 r = null;
        Cursor c = resolver.query(artistsUri, PROJECTION, MediaStore.Audio.Artists._ID + " = ?", new String[]{String.valueOf(id)}, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                r = new FolderItem(this, c.getInt(0), c.getString(1), songCount(c.getInt(2)), artistIcon);
            }
            c.close();
        }
        return r;
    }

    // Asks the music app to play the artist
    @Override
    public Intent getIntent(SearchResult2 item) {
        Intent play = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        play.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE);
        play.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, item.getTitle());
        play.putExtra(SearchManager.QUERY, item.getTitle());
        return play;
    }

    @Override
    public boolean registerObserver(ContentObserver observer) {
        resolver.registerContentObserver(artistsUri, true, observer);
        return true;
    }

    @Override
    public boolean unregisterObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
        return true;
    }

}
