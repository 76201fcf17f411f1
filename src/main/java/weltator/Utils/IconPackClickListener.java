/*
 * Handles a choice in the icon pack picker. It records the chosen index in
 * IconPackManager.selectedIndex and shows the title on the label. It saves the pack's package name
 * under cur_iconpack, or an empty string for the default entry, and previews that package's app
 * icon. It then broadcasts WELTATOR.RESTART and closes the dialog.
 */
package weltator.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import weltator.everything.R;

final class IconPackClickListener implements DialogInterface.OnClickListener{
	final Context context;
	final TextView label;
	final String defaultTitle;
	final SharedPreferences prefs;
	final ImageView iconView;
	final HashMap packMap;
	final CharSequence[] sequences;

	IconPackClickListener(CharSequence[] listItems,TextView onClickLabel,
			String defaultTitle, SharedPreferences settingsPreferences,
			ImageView imageView, HashMap iconPacks,final Context context) {
		sequences=listItems;
		label=onClickLabel;
		this.defaultTitle=defaultTitle;
		prefs=settingsPreferences;
		iconView=imageView;
		packMap = iconPacks;
		this.context=context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CharSequence selected = sequences[which];
		IconPackManager.selectedIndex = which;
		label.setText(sequences[which]);
		// The default title has no entry in packMap, so it is handled on its own and gets the
		// bundled icon.
		if (selected.equals(defaultTitle)) {
			prefs.edit().putString("cur_iconpack", "").commit();
			iconView.setImageResource(R.drawable.icon);
		} else {
			prefs.edit()
					.putString("cur_iconpack",
							(String) packMap.get(selected)).commit();
			try {
				iconView.setImageDrawable(context
						.getPackageManager().getApplicationIcon(
								(String) packMap.get(selected)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		context.sendBroadcast(new Intent("WELTATOR.RESTART"));
		dialog.dismiss();
	}
}
