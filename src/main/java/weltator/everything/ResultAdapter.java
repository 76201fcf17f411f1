/*
 * Backs NumChooser's list of two-line rows from copies of the two lists passed in: row i shows
 * titles entry i over items entry i. getCount follows items alone, so titles needs at least as
 * many entries or binding throws IndexOutOfBoundsException. Each inflated row keeps a
 * ResultViewHolder in its tag so recycled rows skip the view lookups.
 */
package weltator.everything;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class ResultAdapter extends BaseAdapter {

    final NumChooser chooser;
    ArrayList titles = new ArrayList();
    ArrayList items = new ArrayList();
    /**
     * Only holds the holder of the row bound most recently.
     */
    ResultViewHolder holder;

    public ResultAdapter(NumChooser chooser, ArrayList aList, ArrayList rows) {
        this.chooser = chooser;
        this.titles.addAll(aList);
        this.items.addAll(rows);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.chooser.getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.numberrow, parent, false);
            this.holder = new ResultViewHolder(this.chooser);
            this.holder.title = (TextView) convertView.findViewById(R.id.listitem);
            this.holder.subtitle = (TextView) convertView
                    .findViewById(R.id.listsubitem);

            convertView.setTag(this.holder);
        } else {

            this.holder = (ResultViewHolder) convertView.getTag();

        }

        // Both lists must hold CharSequence values; anything else fails this cast.
        this.holder.title.setText((CharSequence) this.titles.get(position));
        this.holder.subtitle.setText((CharSequence) this.items.get(position));
        return convertView;
    }
}
