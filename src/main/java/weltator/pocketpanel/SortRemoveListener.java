package weltator.pocketpanel;

/**
 * Removal handler for the sortable list. It deletes the item at the given index, marks the list as
 * changed and refreshes the adapter.
 */
class SortRemoveListener implements com.mobeta.android.dslv.DragSortListView.RemoveListener {
    final SortFavItems sortFavItems;

    SortRemoveListener(SortFavItems sortFavItems) {
        this.sortFavItems = sortFavItems;
    }

    @Override
    public void remove(int which) {
        sortFavItems.hasChanges = true;
        sortFavItems.pendingItems.remove(which);
        sortFavItems.adapter.notifyDataSetChanged();
    }
}
