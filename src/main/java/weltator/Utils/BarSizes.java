/*
 * Computes the panel's default width from the context's display metrics; integer division drops
 * any odd pixel.
 */
package weltator.Utils;

import android.content.Context;

public class BarSizes {

	/**
	 * The panel's default width in pixels: half the screen width.
	 */
	public static int getDefaultWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / 2;
	}
}
