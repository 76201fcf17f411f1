package weltator.everything.files.items;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import weltator.everything.SearchProvider;
import weltator.everything.SearchResult2;

/**
 * The songs provider: music files of the media store, searched by title. Its items are plain
 * SearchResult2 with the artist as subtitle and no icon.
 */
public class MediaFileItem extends SearchProvider {

    private Context context;
    private ContentResolver resolver = null;

    private static final String[] PROJECTION = new String[]{
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST
    };
    private static final Uri songsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final String TITLE = "LOWER(" + MediaStore.Audio.Media.TITLE + ")";

    public MediaFileItem(Context c) {
        context = c;
        resolver = context.getContentResolver();
    }

    @Override
    public String getName() {
        return "MediaFileItem";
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
                where = TITLE + " LIKE ? AND " + TITLE + " NOT LIKE ?";
                args = new String[]{llike + "%", "%" + query + "%"};
                break;
            case 2:
                // Inner substring only
                where = TITLE + " LIKE ? AND " + TITLE + " NOT LIKE ? AND " + TITLE + " NOT LIKE ?";
                args = new String[]{"%" + query + "%", query + "%", "% " + query + "%"};
                break;
            case 3:
                // A word after the first starts with the query
                where = TITLE + " LIKE ?";
                args = new String[]{"% " + query + "%"};
                break;
            case 4:
                // Title starts with the query
                where = TITLE + " LIKE ?";
                args = new String[]{query + "%"};
                break;
        }
        ArrayList<SearchResult2> results = new ArrayList<SearchResult2>();
        if (where == null) {
            return results;
        }
        Cursor c = resolver.query(songsUri, PROJECTION, MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + where, args, MediaStore.Audio.Media.TITLE + " ASC");
        if (c != null) {
            if (c.getCount() > offset) {
                c.moveToFirst();
                c.move(offset);
                for (int allowed = 0; c.isAfterLast() == false && allowed < limit; c.moveToNext()) {
                    results.add(new SearchResult2(this, c.getInt(0), c.getString(1), c.getString(2)));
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
        Cursor c = resolver.query(songsUri, PROJECTION, MediaStore.Audio.Media._ID + " = ?", new String[]{String.valueOf(id)}, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                r = new SearchResult2(this, c.getInt(0), c.getString(1), c.getString(2));
            }
            c.close();
        }
        return r;
    }

    // Plays the song in the app that handles audio
    @Override
    public Intent getIntent(SearchResult2 item) {
        Intent play = new Intent(Intent.ACTION_VIEW);
        play.setDataAndType(ContentUris.withAppendedId(songsUri, item.getId()), "audio/*");
        return play;
    }

    @Override
    public boolean registerObserver(ContentObserver observer) {
        resolver.registerContentObserver(songsUri, true, observer);
        return true;
    }

    @Override
    public boolean unregisterObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
        return true;
    }

}
