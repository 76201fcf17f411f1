/*
 * Handler that passes history work to a worker on a background thread and takes the results back
 * on the thread that built it. Requests are messages with a code: 1 loads, 2 saves one entry and 4
 * clears. Replies come back to handleMessage, where code 1 carries one loaded entry and code 4
 * reports a clear. Because messages are handled in the order they are sent, a clear queued before
 * a series of saves always runs before them.
 */
package weltator.pocketpanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import weltator.everything.Launchable;

class SearchHistoryHandler extends Handler {
    final SortFavItems items;
    private final SearchHistoryThreadHandler worker;
    final SearchHistoryDbHelper database;

    @SuppressLint("HandlerLeak")
    public SearchHistoryHandler(SortFavItems items, Context context) {
        this.items = items;
        // The worker thread is a static field on SortFavItems, created and started only once under
        // a class lock, so every handler shares a single background thread.
        synchronized (SearchHistoryHandler.class) {
            if (SortFavItems.handlerThread == null) {
                SortFavItems.handlerThread = new HandlerThread("SearchHistoryWorker");
                SortFavItems.handlerThread.start();
            }
        }
        worker = new SearchHistoryThreadHandler(this, SortFavItems.handlerThread.getLooper());
        database = new SearchHistoryDbHelper(context);
    }

    public void clearHistory(){
        Message message = worker.obtainMessage();
        message.what = 4;
        worker.sendMessage(message);
    }

    public void saveEntry(Launchable entry) {
        Message msg = worker.obtainMessage();
        msg.what = 2;
        msg.obj = entry;
        worker.sendMessage(msg);
    }

    public void loadHistory(boolean fromContentProvider) {
        Message msg = worker.obtainMessage();
        msg.what = 1;
        msg.arg1 = fromContentProvider ? 1 : 0;
        // Passes itself along so the worker has a handler to send loaded entries back to.
        msg.obj = this;
        worker.sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A loaded entry is appended at the end and shown at once with save false, so
            // reloading history never writes it to the database again.
            case 1: {
                Launchable entry = (Launchable) msg.obj;
                items.adapter.addEntry(entry, false, true, false);
            }
            break;
            case 4:
                // Passes false so that clearing the list does not queue another database clear.
                items.adapter.clearEntries(false);
                break;
        }
    }
}
