/*
 * Exposes the media store's albums as FolderItems on top of ContentLauncher, which receives the
 * albums URI, the projection, the ALBUM column and a null last argument. toItem reads columns by
 * position, so the projection order of id, album and artist must stay in step with it. Every item
 * shares one star icon prepared in the constructor, and getIntent asks for playback by name
 * through a play-from-search intent.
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
 * Albums of the media store, searched by album name, with the artist as subtitle.
 */
public class AlbumLauncher extends ContentLauncher {

    private Drawable albumIcon;

    public AlbumLauncher(Context c) {
        super(c, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST
        }, MediaStore.Audio.Albums.ALBUM, null);
        // Prepared once here so each row reuses the same drawable.
        albumIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.star));
    }

    @Override
    public String getName() {
        return "AlbumLauncher";
    }

    @Override
    protected Launchable toItem(Cursor c) {
        // Column 0 becomes the item id, column 1 the title and column 2, the artist, the subtitle
        // that getIntent later reads back.
        return new FolderItem(this, c.getInt(0), c.getString(1), c.getString(2), albumIcon);
    }

    // Asks the music app to play the album
    @Override
    public Intent getIntent(Launchable item) {
        Intent play = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        play.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE);
        // Album and artist are both taken from the item, since no content URI of the album is
        // passed on.
        play.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, item.getTitle());
        play.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, item.getSubtitle());
        play.putExtra(SearchManager.QUERY, item.getTitle());
        return play;
    }
}
