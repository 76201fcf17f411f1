/*
 * Activity that pairs a ColorSelectorView with a hex text field and a swatch. Every change from
 * the selector goes through setPickedColor, which keeps pickedColor, the swatch and the text in
 * step. The picked color goes back through default shared preferences, not through an activity
 * result.
 */
package weltator.colorpicker;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import weltator.everything.R;

/**
 * Started with the current color in the "color" extra. OK stores the picked color under "color"
 * with "fromcolor" true, which TriggerEditor.onResume reads. Cancel stores nothing.
 */
public class MyColorPickerView extends ActionBarActivity implements OnColorChangeListener, View.OnClickListener {

	ColorSelectorView colorSelector;
	EditText etColor;
	View pickedColorView;
	int pickedColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpicker);

		colorSelector = (ColorSelectorView) findViewById(R.id.colorSelector);
		etColor = (EditText) findViewById(R.id.etColor);
		pickedColorView = findViewById(R.id.vPickedColor);

		etColor.setOnKeyListener(new HexKeyListener(this));
		colorSelector.setOnColorChangeListener(this);
		findViewById(R.id.bColorOk).setOnClickListener(this);
		findViewById(R.id.bColorCancel).setOnClickListener(this);

		// Falls back to a fixed default when the extra is missing.
		int color = getIntent().getIntExtra("color", 0xFF33B5E5);
		setPickedColor(color);
		// notify false keeps the selector from echoing the color back to onColorChanged, since
		// setPickedColor has already run.
		colorSelector.setColor(color, false);
	}

	public void setPickedColor(int color) {
		pickedColor = color;
		pickedColorView.setBackgroundColor(color);
		// Always eight hex digits including alpha, for example 0x12345678 shows as #12345678; the
		// cursor then moves to the end of the text.
		etColor.setText(String.format("#%08X", color));
		etColor.setSelection(etColor.getText().length());
	}

	@Override
	public void onColorChanged(int color) {
		setPickedColor(color);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bColorOk) {
			// commit writes the values before it returns, so they are stored before the picker
			// closes and the previous screen resumes.
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("color", pickedColor).putBoolean("fromcolor", true).commit();
		}
		// Any click, OK or Cancel, closes the picker.
		closePicker();
	}

	@Override
	public void onBackPressed() {
		// Back leaves the same way as Cancel: nothing is stored and the same slide transition is
		// used.
		closePicker();
	}

	/**
	 * The transition must be set right after finish() for it to apply to this exit.
	 */
	private void closePicker() {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
