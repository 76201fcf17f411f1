/*
 * Exposes the media store's artists as FolderItems on top of ContentLauncher, with the projection
 * id, artist name and number of tracks read back by position in toItem. All items share one star
 * icon prepared in the constructor. getIntent asks for playback by artist name through a
 * play-from-search intent, so the receiving app does the lookup itself.
 */
package weltator.everything.files;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import weltator.everything.ContentLauncher;
import weltator.everything.R;
import weltator.everything.Launchable;
import weltator.everything.files.items.FolderItem;
import weltator.everything.utils.IconUtils;

/**
 * Artists of the media store, searched by name, with their number of songs as subtitle.
 */
public class ArtistLauncher extends ContentLauncher {

    private Drawable artistIcon;

    public ArtistLauncher(Context c) {
        super(c, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        }, MediaStore.Audio.Artists.ARTIST, null);
        artistIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.star));
    }

    @Override
    public String getName() {
        return "ArtistLauncher";
    }

    @Override
    protected Launchable toItem(Cursor c) {
        int n = c.getInt(2);
        // The subtitle is singular only for exactly one track: 1 gives "1 song", 0 gives "0 songs"
        // and 12 gives "12 songs".
        return new FolderItem(this, c.getInt(0), c.getString(1), n == 1 ? "1 song" : n + " songs", artistIcon);
    }

    // Asks the music app to play the artist
    @Override
    public Intent getIntent(Launchable item) {
        Intent play = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        play.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE);
        // The title is the artist name, so it serves as both the artist extra and the free-text
        // query.
        play.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, item.getTitle());
        play.putExtra(SearchManager.QUERY, item.getTitle());
        return play;
    }
}
