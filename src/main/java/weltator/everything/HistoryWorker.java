/*
 * Handler on the history thread's looper that reads and writes the SearchHistory table through the
 * owning HistoryHandler's dbHelper. A stored row holds only a provider id and a result id; refresh
 * turns rows back into Launchables by asking the matching provider among the adapter's
 * suggestionSources, and posts them to the HistoryHandler carried in the message. Requests run one
 * at a time, in the order they arrive, on that looper.
 */
package weltator.everything;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the history requests of HistoryHandler on the shared history thread. Codes: 1 refresh,
 * 2 add, 3 remove, 4 clear.
 */
class HistoryWorker extends Handler {
    final HistoryHandler owner;

    HistoryWorker(HistoryHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    /**
     * Linear scan over the adapter's sources; gives null for a provider id no longer among them.
     */
    private SearchProvider findProvider(int id) {
        for (SearchProvider provider : owner.owner.suggestionSources) {
            if (provider.getId() == id) {
                return provider;
            }
        }
        return null;
    }

    private static String[] rowArgs(Launchable item) {
        // Provider id first, in the same order as the placeholders in both delete selections.
        return new String[] { String.valueOf(item.getProvider().getId()), String.valueOf(item.getId()) };
    }

    @Override
    public void handleMessage(Message message) {
        SQLiteDatabase db;
        Launchable item;
        // Codes other than 1 to 4 are ignored.
        switch (message.what) {
            // refresh: the list is emptied first, then each stored item is sent back, newest first
            case 1: {
                // Results go to the handler carried in message.obj, which is not necessarily
                // owner.
                HistoryHandler target = (HistoryHandler) message.obj;
                db = owner.dbHelper.getReadableDatabase();
                Cursor cursor = db.query("SearchHistory", new String[] { "LauncherID", "LaunchableID" },
                        null, null, null, null, "_ID DESC");
                // Sent before the cursor is read, so it reaches the target ahead of every code 1
                // message.
                target.obtainMessage(4).sendToTarget();
                try {
                    while (cursor.moveToNext()) {
                        SearchProvider provider = findProvider(cursor.getInt(0));
                        // Rows whose provider is gone are skipped but left in the table.
                        if (provider == null) {
                            continue;
                        }
                        item = provider.getItem(cursor.getInt(1));
                        // A result the provider can no longer find, for example a row deleted from
                        // a content provider, is skipped as well.
                        if (item != null) {
                            target.obtainMessage(1, item).sendToTarget();
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            break;

            // add: an existing row is replaced, so the item becomes the newest
            case 2: {
                item = (Launchable) message.obj;
                db = owner.dbHelper.getWritableDatabase();
                // Deleting first keeps one row per provider and result; the inserted row gets a
                // new _ID, which the refresh reads first.
                db.delete("SearchHistory", "LauncherID = ? AND LaunchableID = ?", rowArgs(item));
                ContentValues values = new ContentValues();
                values.put("LauncherID", item.getProvider().getId());
                values.put("LaunchableID", item.getId());
                db.insert("SearchHistory", null, values);
            }
            break;

            // remove
            case 3:
                item = (Launchable) message.obj;
                db = owner.dbHelper.getWritableDatabase();
                db.delete("SearchHistory", "LauncherID = ? AND LaunchableID = ?", rowArgs(item));
                break;

            // clear
            case 4:
                db = owner.dbHelper.getWritableDatabase();
                // A null where clause deletes every row.
                db.delete("SearchHistory", null, null);
                break;
        }
    }
}
