/*
 * Exposes browser bookmarks through ContentLauncher by querying the bookmarks URI with the id,
 * title, url and bookmark columns and the selection bookmark = 1. toItem reads those columns by
 * position into LinkItems that share one prepared links icon. getIntent opens the stored url with
 * ACTION_VIEW and casts to LinkItem, so only this provider's items may be passed.
 */
package weltator.everything.links;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import weltator.everything.ContentLauncher;
import weltator.everything.R;
import weltator.everything.Launchable;
import weltator.everything.utils.IconUtils;

/**
 * Bookmarks of the browser's provider (not its history rows), searched by title. Without that
 * provider every search is empty.
 */
public class LinkLauncher extends ContentLauncher {

    private Drawable linkIcon;

    public LinkLauncher(Context c) {
        super(c, Uri.parse("content://browser/bookmarks"), new String[]{
            "_id", "title", "url", "bookmark"
        }, "title", "bookmark = 1");
        linkIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.links));
    }

    @Override
    public String getName() {
        return "LinkLauncher";
    }

    @Override
    protected Launchable toItem(Cursor c) {
        // Column 1 is the title and column 2 the url, which becomes the subtitle as well.
        return new LinkItem(this, c.getInt(0), c.getString(1), c.getString(2), linkIcon);
    }

    // Opens the bookmark's url in the browser
    @Override
    public Intent getIntent(Launchable item) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(((LinkItem) item).getUrl()));
    }
}
