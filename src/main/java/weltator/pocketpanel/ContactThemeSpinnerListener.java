/*
 * Saves the chosen contact theme index and sends the WELTATOR.RESTART broadcast. It then updates
 * the preview image in the given view: position 0 shows the plain profile drawable, and any other
 * position shows a bitmap built from it by createCircleBorderedBitmap with black.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;

import weltator.Utils.AppUtils;
import weltator.everything.R;

class ContactThemeSpinnerListener implements OnItemSelectedListener {
	final LooknFeelEditor lookNFeelEditor;
	/**
	 * Layout that contains the ivContactTheme preview image.
	 */
	final View view;

	ContactThemeSpinnerListener(LooknFeelEditor lookNFeelEditor, View view) {
		this.lookNFeelEditor = lookNFeelEditor;
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		lookNFeelEditor.prefs.edit().putInt("contact_theme", position).commit();
		lookNFeelEditor.sendBroadcast(new Intent("WELTATOR.RESTART"));
		// Only index 0 gets the plain drawable. Every other index, such as 1 or 2, gets the same
		// bordered bitmap, so the preview distinguishes just two looks.
		if (position == 0) {
			((ImageView) view.findViewById(R.id.ivContactTheme)).setImageResource(R.drawable.prof);
		} else {
			((ImageView) view.findViewById(R.id.ivContactTheme)).setImageBitmap(AppUtils.createCircleBorderedBitmap(AppUtils.drawableToBitmap(lookNFeelEditor
					.getResources().getDrawable(R.drawable.prof)), Color.BLACK));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
