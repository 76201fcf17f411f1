/*
 * Drop handler for the sortable history list. It moves one item and marks the list as changed. For
 * example, drop(0, 2) on [A, B, C] removes A to get [B, C], then inserts it at 2 to give [B, C,
 * A].
 */
package weltator.pocketpanel;

import weltator.everything.Launchable;

class SortDragListener implements com.mobeta.android.dslv.DragSortListView.DropListener {
    final SortFavItems sortFavItems;

    SortDragListener(SortFavItems sortFavItems) {
        this.sortFavItems = sortFavItems;
    }

    @Override
    public void drop(int from, int to) {
        sortFavItems.hasChanges = true;
        Launchable move = sortFavItems.pendingItems.remove(from);
        sortFavItems.pendingItems.add(to, move);
        sortFavItems.adapter.notifyDataSetChanged();
    }
}
