/*
 * Answers every content-change notification by asking the owner's history handler for a manual
 * refresh, dispatched on the given Handler.
 */
package weltator.everything;

import android.database.ContentObserver;
import android.os.Handler;

class HistoryObserver extends ContentObserver {
    final FavoritesAdapter owner;

    public HistoryObserver(FavoritesAdapter owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean flag) {
        this.owner.historyHandler.requestRefresh(true);
    }
}
