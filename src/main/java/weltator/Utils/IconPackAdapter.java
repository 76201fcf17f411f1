/*
 * Supplies the rows of the icon pack picker dialog, one per title, each a checked text item with a
 * thumbnail. The thumbnail comes from the image loader, using the package name that packMap gives
 * for the title. The checked row is the one at IconPackManager.selectedIndex, which both the
 * picker and IconPackClickListener set.
 */
package weltator.Utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.HashMap;

import weltator.everything.R;
import weltator.icons.ImageLoader;

final class IconPackAdapter implements ListAdapter{
	final ImageLoader iconLoader;
	final CharSequence[] sequences;
	/**
	 * Maps each title in sequences to a package name, and the loader draws that package's icon.
	 */
	final HashMap packMap;
	final Context context;

	IconPackAdapter(Context context,CharSequence[] listItems, ImageLoader imageLoader, HashMap iconPacks) {
		this.context = context;
		sequences=listItems;
		iconLoader = imageLoader;
		packMap = iconPacks;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		return sequences.length;
	}

	@Override
	public Object getItem(int position) {
		return sequences[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, and the adapter never changes the titles array.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when none is passed in. A view that is passed in has its
		// text, check state and thumbnail overwritten.
		if(convertView==null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.mysimple_list, parent,false);
		}
		try{
			((CheckedTextView)convertView.findViewById(R.id.tvlist)).setText(sequences[position]);
			if(position==IconPackManager.selectedIndex)
			{
				((CheckedTextView)convertView.findViewById(R.id.tvlist)).setChecked(true);
			}else{
				((CheckedTextView)convertView.findViewById(R.id.tvlist)).setChecked(false);
			}
			
			// Only a title equal to Default, ignoring case, gets the app's bundled icon. Every
			// other title is looked up in packMap.
			if(sequences[position].toString().equalsIgnoreCase("Default"))
			{
				final ImageView preview = ((ImageView)convertView.findViewById(R.id.ivIconThumbnail));
				preview.setImageResource(R.drawable.icon);
			}else{	
				try{
					final ImageView preview = ((ImageView)convertView.findViewById(R.id.ivIconThumbnail));
					// A failed thumbnail load is only logged, and the row keeps its text and check
					// state.
					iconLoader.displayImage((String) packMap.get(sequences[position]), preview, context.getPackageManager());
				}catch(Exception e){
					e.printStackTrace();
				}
			  }
		  }catch(ArrayIndexOutOfBoundsException e){
		  }
		return convertView;
	}


	@Override
	public int getItemViewType(int position) {
		// The list does not hand these views back for reuse.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
