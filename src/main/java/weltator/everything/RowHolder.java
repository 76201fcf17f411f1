/*
 * Caches one row's icon, label and info views, plus the FavoritesAdapter it belongs to.
 */
package weltator.everything;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
    ImageView icon;
    TextView label, infoText;
    final FavoritesAdapter source;

    RowHolder(FavoritesAdapter favoritesAdapter) {
        source = favoritesAdapter;
    }
}
