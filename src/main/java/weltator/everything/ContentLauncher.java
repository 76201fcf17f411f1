/*
 * Base for search providers backed by one content uri. search builds a LIKE selection for the
 * chosen mode, joins it to the optional filter, sorts by the column, and pages through the cursor
 * with offset and limit. getItem reads back one row by _id under the same filter. canOpen and the
 * observer methods hand off to the context and the resolver, which leaves toItem as the only
 * abstract step.
 */
package weltator.everything;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * A provider over one content uri, searched on one text column in ContactLauncher's four modes.
 * filter, when not null, is a selection every row must also meet. Subclasses build an item from
 * the cursor's current row, read in projection order, with _id first.
 */
public abstract class ContentLauncher extends SearchProvider {

    protected final Context context;
    protected final ContentResolver resolver;
    private final Uri uri;
    private final String[] projection;
    private final String column;
    private final String filter;

    protected ContentLauncher(Context c, Uri uri, String[] projection, String column, String filter) {
        context = c;
        resolver = c.getContentResolver();
        this.uri = uri;
        this.projection = projection;
        this.column = column;
        this.filter = filter;
    }

    protected abstract Launchable toItem(Cursor c);

    /**
     * With filter "x = 1" and match "LOWER(name) LIKE ?" this gives "x = 1 AND LOWER(name) LIKE
     * ?"; without a filter the match stands alone.
     */
    private String where(String match) {
        return filter == null ? match : filter + " AND " + match;
    }

    @Override
    public ArrayList search(String query, int mode, int offset, int limit) {
        // Only the column is lowered in SQL. The query is bound as given, so matching ignores case
        // only when the caller passes lower-case text.
        final String lower = "LOWER(" + column + ")";
        String match = null;
        String[] args = null;
        switch (mode) {
            case 1:
                // Letters in order with anything between them, excluding plain substring matches
                String llike = "";
                // For "abc" this builds "%a%b%c", and the first argument adds a closing "%".
                for (char ch : query.toCharArray()) {
                    llike += "%" + ch;
                }
                match = lower + " LIKE ? AND " + lower + " NOT LIKE ?";
                // The second argument drops names that contain the query as one piece, which modes
                // 2 to 4 already cover.
                args = new String[]{llike + "%", "%" + query + "%"};
                break;
            case 2:
                // Inner substring only
                match = lower + " LIKE ? AND " + lower + " NOT LIKE ? AND " + lower + " NOT LIKE ?";
                // Leaves out names that start with the query or where it starts a later word,
                // which modes 4 and 3 cover, so mode 2 keeps only matches inside a word.
                args = new String[]{"%" + query + "%", query + "%", "% " + query + "%"};
                break;
            case 3:
                // A word after the first starts with the query
                match = lower + " LIKE ?";
                // The space before the query means it has to start a word after the first; a name
                // that also starts with the query still matches here.
                args = new String[]{"% " + query + "%"};
                break;
            case 4:
                // Starts with the query
                match = lower + " LIKE ?";
                args = new String[]{query + "%"};
                break;
        }
        ArrayList<Launchable> results = new ArrayList<Launchable>();
        // Any other mode leaves match null and returns an empty list without running a query.
        if (match == null) {
            return results;
        }
        // Sorting by the searched column means offset and limit page through the same order.
        Cursor c = resolver.query(uri, projection, where(match), args, column + " ASC");
        if (c != null) {
            // An offset at or past the row count gives an empty list. With 10 rows, offset 4 and
            // limit 3, the rows at positions 4 to 6 are returned.
            if (c.getCount() > offset) {
                c.moveToFirst();
                // moveToFirst followed by move(offset) lands on position offset.
                c.move(offset);
                for (int allowed = 0; c.isAfterLast() == false && allowed < limit; c.moveToNext()) {
                    results.add(toItem(c));
                    allowed++;
                }
            }
            c.close();
        }
        return results;
    }

    @Override
    public Launchable getItem(int id) {
        Launchable r = null;
        // The filter still applies, so an id outside it returns null, just like a missing row.
        Cursor c = resolver.query(uri, projection, where("_id = ?"), new String[]{String.valueOf(id)}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                r = toItem(c);
            }
            c.close();
        }
        return r;
    }

    /**
     * Starts the item's intent, as ContactLauncher.canOpen starts the contact.
     */
    @Override
    public boolean canOpen(Launchable item) {
        try {
            // Starting an activity from a non-activity context needs NEW_TASK; any failure,
            // including no app to handle the intent, returns false.
            context.startActivity(getIntent(item).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean registerObserver(ContentObserver observer) {
        // true also reports changes to uris below this one.
        resolver.registerContentObserver(uri, true, observer);
        return true;
    }

    @Override
    public boolean unregisterObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
        // Both observer methods always report true.
        return true;
    }
}
