/*
 * Callback interface that hands a new color int to its listener.
 */
package weltator.colorpicker;

public interface OnColorChangeListener {
	public void onColorChanged(int color);
}
