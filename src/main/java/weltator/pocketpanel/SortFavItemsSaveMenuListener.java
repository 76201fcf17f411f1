package weltator.pocketpanel;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Menu item listener that replaces the stored history with the sorted list, sends a restart
 * broadcast, closes the screen and returns true.
 */
class SortFavItemsSaveMenuListener implements MenuItem.OnMenuItemClickListener {
    final SortFavItems items;

    SortFavItemsSaveMenuListener(SortFavItems items) {
        this.items = items;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        items.dataSource.clearHistory();
        // The clear is queued before the saves, so it runs first on the worker. Items are saved
        // from the last to the first.
        for (int i = items.pendingItems.size()-1; i >= 0; i--) {
            items.dataSource.saveEntry(items.pendingItems.get(i));
        }
        items.sendBroadcast(new Intent("WELTATOR.RESTART"));
        items.finish();
        return true;
    }
}
