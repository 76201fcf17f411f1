package weltator.everything.links;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;

import weltator.everything.R;
import weltator.everything.SearchProvider;
import weltator.everything.SearchResult2;
import weltator.everything.utils.IconUtils;

/**
 * Bookmarks of the browser's provider, searched by title. Without that provider every search is
 * empty.
 */
public class LinkLauncher extends SearchProvider {

    private Context context;
    private ContentResolver resolver = null;
    private Drawable linkIcon;

    private static final String[] PROJECTION = new String[]{
        "_id", "title", "url", "bookmark"
    };
    private static final Uri bookmarksUri = Uri.parse("content://browser/bookmarks");
    private static final String TITLE = "LOWER(title)";

    public LinkLauncher(Context c) {
        context = c;
        resolver = context.getContentResolver();
        linkIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.links));
    }

    @Override
    public String getName() {
        return "LinkLauncher";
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
        // Only bookmarks, not history rows
        Cursor c = resolver.query(bookmarksUri, PROJECTION, "bookmark = 1 AND " + where, args, "title ASC");
        if (c != null) {
            if (c.getCount() > offset) {
                c.moveToFirst();
                c.move(offset);
                for (int allowed = 0; c.isAfterLast() == false && allowed < limit; c.moveToNext()) {
                    results.add(new LinkItem(this, c.getInt(0), c.getString(1), c.getString(2), linkIcon));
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
        Cursor c = resolver.query(bookmarksUri, PROJECTION, "bookmark = 1 AND _id = ?", new String[]{String.valueOf(id)}, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                r = new LinkItem(this, c.getInt(0), c.getString(1), c.getString(2), linkIcon);
            }
            c.close();
        }
        return r;
    }

    // Opens the bookmark's url in the browser
    @Override
    public Intent getIntent(SearchResult2 item) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(((LinkItem) item).getUrl()));
    }

    @Override
    public boolean registerObserver(ContentObserver observer) {
        resolver.registerContentObserver(bookmarksUri, true, observer);
        return true;
    }

    @Override
    public boolean unregisterObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
        return true;
    }

}
