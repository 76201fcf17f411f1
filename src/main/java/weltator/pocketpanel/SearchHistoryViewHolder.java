/*
 * Caches the thumbnail and the two text views of one history row, so that a recycled view skips
 * its findViewById lookups.
 */
package weltator.pocketpanel;

import android.widget.ImageView;
import android.widget.TextView;

class SearchHistoryViewHolder {
    ImageView thumbnail;
    TextView infoText;
    TextView label;
    final SearchHistoryAdapter adapter;

    SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
