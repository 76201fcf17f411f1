/*
 * On Enter, parses the etColor text and sets the result as the picker's picked color and as its
 * selector's color.
 */
package weltator.colorpicker;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import weltator.everything.R;

class HexKeyListener implements View.OnKeyListener {

	final MyColorPickerView picker;
	
	HexKeyListener(MyColorPickerView picker) {
		this.picker = picker;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key code is tested, so both the down and the up Enter events run this and both
		// are consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {			
			try {
				int color = Color.parseColor(((EditText) picker.findViewById(R.id.etColor)).getText().toString());
				picker.setPickedColor(color);
				picker.colorSelector.setColor(color, true);
			} catch (Exception ignored) {}
			
			return true;
		}

		return false;
	}
}
