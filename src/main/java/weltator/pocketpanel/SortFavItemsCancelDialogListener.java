/*
 * Dialog button listener that closes the sort screen without saving, so pendingItems is dropped.
 */
package weltator.pocketpanel;

import android.content.DialogInterface;

class SortFavItemsCancelDialogListener implements DialogInterface.OnClickListener {
    final SortFavItems items;

    SortFavItemsCancelDialogListener(SortFavItems items) {
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        items.finish();
    }
}
