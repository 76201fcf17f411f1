/*
 * Queues search-history requests as messages to a HistoryWorker whose looper is one background
 * HandlerThread kept in a static FavoritesAdapter field, so every instance shares it. clear, add,
 * requestRefresh and remove differ only in the what code (4, 2, 1, 3) and payload. handleMessage,
 * run on this handler's own looper, turns codes 1 and 4 into calls on the owning FavoritesAdapter.
 */
package weltator.everything;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class HistoryHandler extends Handler {
    final FavoritesAdapter owner;
    final HistoryDbHelper dbHelper;
    private final HistoryWorker worker;

    @SuppressLint("HandlerLeak")
    public HistoryHandler(FavoritesAdapter owner, Context context) {
        this.owner = owner;
        // Locking the class means two handlers built at once still start only one thread; later
        // instances reuse it.
        synchronized (HistoryHandler.class) {
            if (FavoritesAdapter.historyThread == null) {
                FavoritesAdapter.historyThread = new HandlerThread("SearchHistoryWorker");
                FavoritesAdapter.historyThread.start();
            }
        }

        // getLooper waits until the started thread has its looper ready.
        this.worker = new HistoryWorker(this,
                FavoritesAdapter.historyThread.getLooper());

        this.dbHelper = new HistoryDbHelper(context);
    }

    public void clear() {
        Message message = this.worker.obtainMessage();
        message.what = 4;
        this.worker.sendMessage(message);
    }

    public void add(Launchable searchResult) {
        Message message = this.worker.obtainMessage();
        message.what = 2;
        message.obj = searchResult;
        this.worker.sendMessage(message);
    }

    public void requestRefresh(boolean manualRefresh) {
        Message message = this.worker.obtainMessage();
        message.what = 1;
        message.arg1 = (manualRefresh ? 1 : 0);
        message.obj = this;
        this.worker.sendMessage(message);
    }

    public void remove(Launchable searchResult) {
        Message message = this.worker.obtainMessage();
        message.what = 3;
        message.obj = searchResult;
        this.worker.sendMessage(message);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // refresh
            case 1:
                // A code 1 message arriving here must carry a Launchable; any other object throws
                // ClassCastException.
                Launchable item = (Launchable) message.obj;
                this.owner.updateResults(item, false, true, false);
                break;

            // clear
            case 4:
                this.owner.refreshResults(false);
                break;
        }
    }
}
