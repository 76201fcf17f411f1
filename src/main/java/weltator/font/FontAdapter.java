/*
 * Supplies spinner and list rows for a set of fonts. Each row is inflated from the mylist layout,
 * or recycled, and its TextView shows the font name at that position, while getCount and getItem
 * read the same fontNames array. A typeface is chosen by position: 0 is the platform default, 1 to
 * 5 are font files bundled in assets, and any higher position loads the file whose path sits at
 * the same index in fontPaths, so the two arrays run in parallel. When loading a typeface throws,
 * the error is logged and the row is still returned.
 */
package weltator.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import weltator.everything.R;

public class FontAdapter extends BaseAdapter implements SpinnerAdapter {
	String[] fontNames,fontPaths;
	private Context context;
	public FontAdapter(Context context, String[] fontNames, String[] fontPaths) {
		this.context = context;

		// Both arrays are cloned, so later writes to the caller's arrays do not change the rows; a
		// null array throws here.
		this.fontNames = fontNames.clone();
		this.fontPaths = fontPaths.clone();
	}

	@Override
	public int getCount() {
		// Only fontNames sets the count; fontPaths is read just for positions 6 and up, and a
		// shorter fontPaths throws there and is logged below.
		return fontNames.length;
	}

	@Override
	public Object getItem(int index) {
		return fontNames[index];
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so the third row has id 2.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewgroup) {
		View myView;
		LayoutInflater inflater;
		// With no recycled view, a new row is inflated against the parent without attaching it, so
		// the parent's layout params apply; otherwise the old row is reused.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myView = inflater.inflate(R.layout.mylist, viewgroup, false);
		}
		else
			myView = convertView;
		try {
			((TextView) myView.findViewById(R.id.tvlist))
					.setText(fontNames[index]);

		} catch (ArrayIndexOutOfBoundsException e) {

			try {
				// Position picks the font source: for example, 3 loads roboto.ttf from assets,
				// while 7 reads a file from the path at fontPaths[7].
				switch (index) {
				case 0:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.DEFAULT);

					break;
				case 1:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "cnlbold.ttf"));

					break;
				case 2:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "timeburner_regular.ttf"));

					break;
				case 3:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "roboto.ttf"));

					break;
				case 4:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "Roboto-Bold.ttf"));

					break;
				case 5:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "RobotoCondensed-Regular.ttf"));

					break;
				default:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromFile(
									fontPaths[index]));

					break;
				}

			} catch (RuntimeException s) {
				// A missing asset or bad path ends here; a recycled row keeps whatever typeface it
				// showed before.
				Log.d("Exception: ", s + "");
			} finally {
				return myView;
			}

		} catch (Throwable e) {

			try {
				switch (index) {
				case 0:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.DEFAULT);

					break;
				case 1:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "cnlbold.ttf"));

					break;
				case 2:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "timeburner_regular.ttf"));

					break;
				case 3:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "roboto.ttf"));

					break;
				case 4:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "Roboto-Bold.ttf"));

					break;
				case 5:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromAsset(context
									.getAssets(), "RobotoCondensed-Regular.ttf"));

					break;
				default:
					((TextView) myView.findViewById(R.id.tvlist))
							.setTypeface(Typeface.createFromFile(
									fontPaths[index]));

					break;
				}


		} catch (RuntimeException s) {
			Log.d("Exception: ", s + "");
		} finally {
			return myView;
		}
	}
		try {
			switch(index)
			{
			case 0:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.DEFAULT);
				break;
			case 1:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "cnlbold.ttf"));
				break;
			case 2:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "timeburner_regular.ttf"));
				break;
			case 3:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "roboto.ttf"));
				break;
			case 4:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "Roboto-Bold.ttf"));
				break;
			case 5:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "RobotoCondensed-Regular.ttf"));
				break;
			default:
				((TextView) myView.findViewById(R.id.tvlist))
				.setTypeface(Typeface.createFromFile(
						fontPaths[index]));
				break;
			}
		} catch (RuntimeException s) {
			Log.d("Exception: ", s + "");
		} finally {
			return myView;
		}
	}	
}
