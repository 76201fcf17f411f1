/*
 * Menu item listener that closes the sort screen without saving and returns true to mark the click
 * as handled.
 */
package weltator.pocketpanel;

import android.view.MenuItem;

class SortFavItemsCloseMenuListener implements MenuItem.OnMenuItemClickListener {
    final SortFavItems items;

    SortFavItemsCloseMenuListener(SortFavItems items) {
        this.items = items;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        items.finish();
        return true;
    }
}
