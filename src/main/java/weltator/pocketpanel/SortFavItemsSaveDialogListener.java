/*
 * Dialog button listener that replaces the stored history with the current sorted list, sends a
 * restart broadcast and closes the screen.
 */
package weltator.pocketpanel;

import android.content.DialogInterface;
import android.content.Intent;

class SortFavItemsSaveDialogListener implements DialogInterface.OnClickListener {
    final SortFavItems items;

    SortFavItemsSaveDialogListener(SortFavItems items) {
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        items.dataSource.clearHistory();
        // The clear is queued first, and the worker handles messages in order. Saves then run from
        // the last item to the first.
        for (int b = items.pendingItems.size()-1; b >= 0; b--) {
            items.dataSource.saveEntry(items.pendingItems.get(b));
        }
        items.sendBroadcast(new Intent("WELTATOR.RESTART"));
        items.finish();
    }
}
