/*
 * Exposes music rows of the media store through ContentLauncher, with a selection that keeps only
 * rows whose IS_MUSIC flag is nonzero. Each row becomes a plain Launchable carrying its id, title
 * and artist. getIntent rebuilds the content URI of the song from the item id and hands it to any
 * audio viewer.
 */
package weltator.everything.files;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import weltator.everything.ContentLauncher;
import weltator.everything.Launchable;

/**
 * The songs provider: music files of the media store, searched by title. Its items are plain
 * Launchable with the artist as subtitle and no icon.
 */
public class SongLauncher extends ContentLauncher {

    public SongLauncher(Context c) {
        super(c, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST
        }, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.IS_MUSIC + " != 0");
    }

    @Override
    public String getName() {
        // The id of starred songs in SearchHistory.db is made from this name, so it stays.
        return "MediaFileItem";
    }

    @Override
    protected Launchable toItem(Cursor c) {
        // Column 0 is the _ID, which getIntent relies on to address the same row again.
        return new Launchable(this, c.getInt(0), c.getString(1), c.getString(2));
    }

    // Plays the song in the app that handles audio
    @Override
    public Intent getIntent(Launchable item) {
        Intent play = new Intent(Intent.ACTION_VIEW);
        // The item id is the media _ID, so appending it to the same external URI names this song's
        // row.
        play.setDataAndType(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.getId()), "audio/*");
        return play;
    }
}
