/*
 * Callback interface that hands a new value level to its listener.
 */
package weltator.colorpicker;

public interface OnValueChangeListener {
	public void onValueChanged(int value);
}
