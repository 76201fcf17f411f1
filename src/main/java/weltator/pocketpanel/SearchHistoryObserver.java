/*
 * Content observer that the adapter registers on every suggestion source. Any change queues a
 * history reload with the fromContentProvider flag set, and the callback runs on the handler
 * passed in.
 */
package weltator.pocketpanel;

import android.database.ContentObserver;
import android.os.Handler;

class SearchHistoryObserver extends ContentObserver {
    final SortFavItems items;

    public SearchHistoryObserver(SortFavItems items, Handler handler) {
        super(handler);
        this.items = items;
    }

    @Override
    public void onChange(boolean selfChange) {
        items.dataSource.loadHistory(true);
    }
}
