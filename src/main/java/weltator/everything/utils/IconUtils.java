/*
 * Normalizes drawables to square bitmaps at the launcher's large-icon size so results of every
 * provider line up. The size comes from ActivityManager on Honeycomb and later, or 48 dp
 * otherwise. Drawables with an intrinsic size are turned into a bitmap and scaled; those without
 * one are drawn straight onto a fresh canvas of that size. The result is always a new
 * BitmapDrawable, or null for null input.
 */
package weltator.everything.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import weltator.Utils.AppUtils;

public class IconUtils {

    private static int getIconSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Falls through to the 48 dp fallback when the service is not available.
            if (am != null) {
                return am.getLauncherLargeIconSize();
            }
        }
        return AppUtils.dpToPx(48, context);
    }

    /**
     * Scales the icon to the launcher icon size. A drawable without an intrinsic size, such as a
     * shape, is drawn at that size.
     */
    public static Drawable prepareIcon(Context context, Drawable icon) {
        if (icon == null) {
            return null;
        }
        int size = getIconSize(context);
        Bitmap bitmap;
        if (icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
            // Width and height are both forced to size, so the aspect ratio is not kept: a 96×48
            // drawable becomes size×size.
            bitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(icon), size, size, true);
        } else {
            // ARGB_8888 keeps the transparent corners of shapes drawn here.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
