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
 * Albums of the media store, searched by album name, with the artist as subtitle.
 */
public class AlbumLauncher extends SearchProvider {

    private Context context;
    private ContentResolver resolver = null;
    private Drawable albumIcon;

    private static final String[] PROJECTION = new String[]{
        MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST
    };
    private static final Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    private static final String ALBUM = "LOWER(" + MediaStore.Audio.Albums.ALBUM + ")";

    public AlbumLauncher(Context c) {
        context = c;
        resolver = context.getContentResolver();
        albumIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.star));
    }

    @Override
    public String getName() {
        return "AlbumLauncher";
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
                where = ALBUM + " LIKE ? AND " + ALBUM + " NOT LIKE ?";
                args = new String[]{llike + "%", "%" + query + "%"};
                break;
            case 2:
                // Inner substring only
                where = ALBUM + " LIKE ? AND " + ALBUM + " NOT LIKE ? AND " + ALBUM + " NOT LIKE ?";
                args = new String[]{"%" + query + "%", query + "%", "% " + query + "%"};
                break;
            case 3:
                // A word after the first starts with the query
                where = ALBUM + " LIKE ?";
                args = new String[]{"% " + query + "%"};
                break;
            case 4:
                // Album name starts with the query
                where = ALBUM + " LIKE ?";
                args = new String[]{query + "%"};
                break;
        }
        ArrayList<SearchResult2> results = new ArrayList<SearchResult2>();
        if (where == null) {
            return results;
        }
        Cursor c = resolver.query(albumsUri, PROJECTION, where, args, MediaStore.Audio.Albums.ALBUM + " ASC");
        if (c != null) {
            if (c.getCount() > offset) {
                c.moveToFirst();
                c.move(offset);
                for (int allowed = 0; c.isAfterLast() == false && allowed < limit; c.moveToNext()) {
                    results.add(new FolderItem(this, c.getInt(0), c.getString(1), c.getString(2), albumIcon));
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
        Cursor c = resolver.query(albumsUri, PROJECTION, MediaStore.Audio.Albums._ID + " = ?", new String[]{String.valueOf(id)}, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                r = new FolderItem(this, c.getInt(0), c.getString(1), c.getString(2), albumIcon);
            }
            c.close();
        }
        return r;
    }

    // Asks the music app to play the album
    @Override
    public Intent getIntent(SearchResult2 item) {
        Intent play = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        play.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE);
        play.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, item.getTitle());
        play.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, item.getSubtitle());
        play.putExtra(SearchManager.QUERY, item.getTitle());
        return play;
    }

    @Override
    public boolean registerObserver(ContentObserver observer) {
        resolver.registerContentObserver(albumsUri, true, observer);
        return true;
    }

    @Override
    public boolean unregisterObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
        return true;
    }

}
