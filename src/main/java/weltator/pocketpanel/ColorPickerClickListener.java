/*
 * Opens the color picker screen from the trigger editor and passes the editor's current barColor
 * under the "color" extra.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import weltator.colorpicker.MyColorPickerView;
import weltator.everything.R;

class ColorPickerClickListener implements OnClickListener {
	final TriggerEditor triggerEditor;

	ColorPickerClickListener(TriggerEditor triggerEditor) {
		this.triggerEditor = triggerEditor;
	}

	@Override
	public void onClick(View arg0) {
		triggerEditor.startActivity(new Intent(triggerEditor.getBaseContext(), MyColorPickerView.class).putExtra("color", triggerEditor.barColor));
		// Called immediately after startActivity so that the slide animations apply to this
		// launch.
		triggerEditor.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
