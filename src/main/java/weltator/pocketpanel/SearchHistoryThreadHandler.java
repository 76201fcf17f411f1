/*
 * Runs the SearchHistory table work on a background looper: code 1 reads rows newest first and
 * rebuilds each into a Launchable, 2 stores one launched item and 4 deletes all rows. Loading
 * sends each found item to the Handler carried in msg.obj, optionally after a code 4 message that
 * tells that handler to clear. Because both go to one target in order, the clear always arrives
 * before the first item. Providers are looked up through handler.items, sourceIndexById and
 * suggestionSources, which this class shares with SearchHistoryHandler.
 */
package weltator.pocketpanel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import weltator.everything.SearchProvider;
import weltator.everything.Launchable;

/**
 * Worker side of SearchHistoryHandler, on the shared background thread. Codes: 1 load, 2 save,
 * 4 clear. Loaded rows go back to the main handler one item at a time.
 */
class SearchHistoryThreadHandler extends Handler {
    final SearchHistoryHandler handler;

    SearchHistoryThreadHandler(SearchHistoryHandler handler, Looper looper) {
        super(looper);
        this.handler = handler;
    }

    private void loadHistory(Handler target, boolean reload) {
        if (reload) {
            Message clear = target.obtainMessage();
            clear.what = 4;
            target.sendMessage(clear);
        }
        SQLiteDatabase db = handler.database.getReadableDatabase();
        // Rows come back in descending _ID order; saveEntry's delete-then-insert gives a re-saved
        // item a new row, so it is never listed twice.
        Cursor cursor = db.query("SearchHistory", new String[]{"LauncherID", "LaunchableID"}, null, null, null, null, "_ID DESC");
        try {
            while (cursor.moveToNext()) {
                Integer index = handler.items.sourceIndexById.get(cursor.getInt(0));
                // Rows whose LauncherID maps to no current source are skipped rather than failing
                // the load.
                if (index == null) {
                    continue;
                }
                SearchProvider provider = handler.items.suggestionSources.get(index);
                Launchable item = provider.getItem(cursor.getInt(1));
                // A provider returns null for an item that no longer exists, such as an
                // uninstalled app; its row stays in the table but is not shown.
                if (item != null) {
                    Message msg = target.obtainMessage();
                    msg.what = 1;
                    msg.obj = item;
                    target.sendMessage(msg);
                }
            }
        } finally {
            // Closed in finally so a throwing getItem does not leak the cursor.
            cursor.close();
        }
    }

    private void saveEntry(Launchable entry) {
        // The pair of provider id and item id is the key; the delete before the insert keeps at
        // most one row per pair.
        String[] args = new String[]{String.valueOf(entry.getProvider().getId()), String.valueOf(entry.getId())};
        SQLiteDatabase db = handler.database.getWritableDatabase();
        db.delete("SearchHistory", "LauncherID = ? AND LaunchableID = ?", args);
        ContentValues values = new ContentValues();
        values.put("LauncherID", entry.getProvider().getId());
        values.put("LaunchableID", entry.getId());
        db.insert("SearchHistory", null, values);
    }

    private void clearHistory() {
        handler.database.getWritableDatabase().delete("SearchHistory", null, null);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be the Handler that receives the items, and arg1 of 1 asks for a
                // clear first.
                loadHistory((Handler) msg.obj, msg.arg1 == 1);
                break;
            case 2:
                saveEntry((Launchable) msg.obj);
                break;
            case 4:
                clearHistory();
                break;
        }
    }
}
