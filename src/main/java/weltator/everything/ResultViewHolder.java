/*
 * Keeps a row's title and subtitle views for ResultAdapter to rebind.
 */
package weltator.everything;

import android.widget.TextView;

class ResultViewHolder {

    TextView title;
    TextView subtitle;
    final NumChooser chooser;

    ResultViewHolder(NumChooser chooser) {
        this.chooser = chooser;
    }

}
