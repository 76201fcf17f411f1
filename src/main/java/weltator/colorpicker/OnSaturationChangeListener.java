/*
 * Callback interface that hands a new saturation value to its listener.
 */
package weltator.colorpicker;

public interface OnSaturationChangeListener {
	public void onSaturationChanged(int saturation);
}
