/*
 * Static helpers for an Android app that convert dp to pixels, draw small bitmaps (progress rings,
 * bars, checkerboards, circular crops, icon-pack composites), launch system activities through
 * intents, copy and share files, and work out a trial period. The class keeps no state. Each
 * method takes what it needs, mostly a Context for resources, display metrics, preferences or
 * startActivity. The trial check calls getInstallTimestamp, which keeps a marker file on external
 * storage whose name is a time passed through translateChar, and reads that name back through the
 * same function. Intents carry FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity Context.
 */
package weltator.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;

import weltator.billing.util.AccountEntry;
import weltator.everything.R;

public class AppUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. For example, 3 dp
     * at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px. The result is the same as
     * dpToPixels.
     */
    public static int dpToPx(int dp, Context c) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Looks up the platform dimension by name at runtime. getIdentifier returns 0 when the name
     * isn't found, so the method returns 0 instead of failing.
     */
    public static int getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Uses a substring test rather than equality, so the result is true if any device Google
     * account name appears anywhere in the entry's name. With no Google accounts the loop never
     * runs and the result is false. The loop does not stop at the first match.
     */
    public static boolean matchesGoogleAccount(AccountEntry e, Context c) {
        String email = e.getName();
        String[] googleAccounts = AppUtils.getGoogleAccountNames(c);
        boolean isGoogleAccount = false;
        for (int i = 0; i < googleAccounts.length; i++) {
            if (email.contains(googleAccounts[i])) isGoogleAccount = true;
        }
        return isGoogleAccount;
    }

    /**
     * Builds a different intent depending on the API level. API 9 and above use the app-details
     * settings action with a package: URI. Older releases target the InstalledAppDetails activity
     * directly, and the extra's key differs between API 8 and earlier releases.
     */
    public static void openAppSettings(Context context, String packageToOpen) {
        Intent myIntent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
            myIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    packageToOpen, null);
            myIntent.setData(uri);
        } else { // below 2.3
            // On API 8 the package name goes under the key "pkg"; below that it goes under the
            // fully qualified key.
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            myIntent.setAction(Intent.ACTION_VIEW);
            myIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            myIntent.putExtra(appPkgName, packageToOpen);

        }
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    /**
     * Draws a ring with a side of 2 * dp pixels: a thin circle in the secondary colour, a thicker
     * primary-coloured arc for percent, and the label centred on top. All drawing goes to bmp2,
     * which is returned; bmp is read only for its dimensions. For example, dp = 50 gives a 100 px
     * square, a 2.53 px background stroke, a 7.83 px arc stroke and 42 px text.
     */
    public static Bitmap createProgressIcon(int percent, Context c, int dp, String label) {
        int w = 2 * dp;
        int primary = c.getResources().getColor(R.color.theme_primary);
        int secondary = c.getResources().getColor(R.color.theme_primary_dark);
        int textColor = c.getResources().getColor(R.color.background_floating_material_dark);

        Bitmap bmp = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        final Bitmap bmp2 = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        paint.setAlpha(220);
        paint.setAntiAlias(true);

        //set canvas for bitmap
        final Canvas canvas = new Canvas(bmp2);

        paint.setAntiAlias(true);

        //temporary paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth((float) (0.0253 * bmp.getWidth()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(secondary);


        // Insets the arc's oval by 5% on every side, so for a 100 px bitmap it spans 5 to 95 on
        // both axes.
        float x1 = (float) (0.05 * bmp.getWidth());
        float y1 = (float) (0.05 * bmp.getWidth());
        float x2 = (float) ((bmp.getWidth() - (0.05 * bmp.getHeight())));
        float y2 = (float) ((bmp.getHeight() - (0.05 * bmp.getWidth())));

        RectF oval = new RectF(x1, y1, x2, y2);

        //draw background
        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, (float) (bmp.getWidth() / 2 - (0.1 * (bmp.getWidth() / 2))), paint);
        // This thicker stroke applies only to the arc, because the background circle has already
        // been drawn.
        paint.setStrokeWidth((float) (0.0783 * bmp.getWidth()));
        //======== draw filled arc==================
        paint.setColor(primary);
        // The sweep starts at -90 degrees, which is twelve o'clock, and runs clockwise. Float
        // division keeps fractions, so percent 25 gives 90 degrees and percent 33 gives 118.8
        // degrees.
        canvas.drawArc(oval, -90, ((percent * 360) / 100.0F), false, paint);
        //==========================================
        Paint forText = new Paint();
        forText.setColor(textColor);
        forText.setAntiAlias(true);

        forText.setTextSize((float) (0.42 * bmp.getWidth()));
        forText.setTextAlign(Paint.Align.CENTER);
        // The typeface is loaded from the assets on every call.
        final Typeface roboto = Typeface.createFromAsset(c.getAssets(), "roboto.ttf");
        forText.setTypeface(roboto);

        // drawText places text by its baseline, so the baseline is pushed below the centre by part
        // of the font spacing to make the label look vertically centred.
        float yPos = (float) ((0.5 * bmp.getHeight()) + (forText.getFontSpacing() / 3.7));
        canvas.drawText("" + label, bmp.getWidth() / 2, yPos, forText);
        return bmp2;
    }

    /**
     * Creates a bitmap the full screen width and 40 dp tall, and fills a w-pixel-wide bar in its
     * lower half. The bar sits at the right edge unless the preference bar_isleft is true.
     */
    public static Bitmap createSideBar(Context c, int w) {
        Bitmap mb = Bitmap.createBitmap(c.getResources().getDisplayMetrics().widthPixels, dpToPixels(40, c), Bitmap.Config.ARGB_8888);
        Canvas mCan = new Canvas(mb);
        Paint mp = new Paint();
        mp.setColor(0xFF33B5E5);

        // packageName + "_preferences" is the file that the default SharedPreferences use, so this
        // reads the same values as PreferenceManager.getDefaultSharedPreferences.
        SharedPreferences mPreferences = c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isRight = !mPreferences.getBoolean("bar_isleft", false);
        if (isRight)
            mCan.drawRect(c.getResources().getDisplayMetrics().widthPixels - w, dpToPixels(40, c) / 2, c.getResources().getDisplayMetrics().widthPixels, dpToPixels(40, c), mp);
        else
            mCan.drawRect(0, dpToPixels(40, c) / 2, w, dpToPixels(40, c), mp);

        return mb;
    }

    /**
     * Heights and widths of zero or less fall back to 10 dp and 60 dp. The corner radius is a
     * fixed 7 px and does not scale with density.
     */
    public static Bitmap createRoundRectBitmap(Context c, int h, int w, int color) {
        if (h <= 0) h = dpToPx(10, c);
        if (w <= 0) w = dpToPx(60, c);
        Bitmap mb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCan = new Canvas(mb);
        RectF rect = new RectF(0, 0, mb.getWidth(), mb.getHeight());
        Paint mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mCan.drawRoundRect(rect, 7, 7, mPaint);
        return mb;
    }

    /**
     * Crops the source to a circle whose radius is half the width, centred in the bitmap. A source
     * taller than it is wide is cut at the top and bottom. The border is drawn 1 px inside the
     * edge so that most of its 2.5 px stroke stays inside the bitmap.
     */
    public static Bitmap createCircleBorderedBitmap
            (Bitmap source, int borderColor) {
        Bitmap cbmp = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        Paint circlePaint = new Paint();
        circlePaint.setShader(shader);
        circlePaint.setAntiAlias(true);

        Canvas canvas = new Canvas(cbmp);
        canvas.drawCircle(source.getWidth() / 2, source.getHeight() / 2,
                source.getWidth() / 2, circlePaint);

        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.5f);

        canvas.drawCircle(source.getWidth() / 2, source.getHeight() / 2,
                (source.getWidth() / 2) - 1, borderPaint);

        return cbmp;
    }

    /**
     * A BitmapDrawable returns its own bitmap, so callers must not recycle it while the drawable
     * is in use. Any other drawable is rendered at its intrinsic size, which must be positive for
     * createBitmap to accept it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap, Context c) {
        return new BitmapDrawable(c.getResources(), bitmap);
    }

    /**
     * Fills a width by height bitmap with alternating white and light-grey squares, each 5 dp wide
     * with the fraction truncated.
     */
    public static Drawable createCheckeredDrawable(Context c, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas thecanvas = new Canvas(bmp);

        int w1 = (int) (5 * c.getResources().getDisplayMetrics().density);
        // width / w1 is integer division, so the count is truncated. The inclusive loop bounds
        // below add one more cell, so a partial last column or row is still covered, and anything
        // past the edge is clipped. For example, width 105 with w1 = 10 gives col = 10 and draws
        // 11 columns spanning 0 to 110.
        int col = (int) Math.ceil(width / w1);
        int row = (int) Math.ceil(height / w1);
        Rect thebox = new Rect();
        // each row starts with the opposite colour of the row above
        boolean rowOdd = true;

        for (int j = 0; j <= row; j++) {
            // odd flips after every cell and rowOdd after every row, so the top-left cell is white
            // and neighbours never share a colour.
            boolean odd = rowOdd;
            for (int i = 0; i <= col; i++) {
                thebox.top = j * w1;
                thebox.left = i * w1;
                thebox.bottom = thebox.top + w1;
                thebox.right = thebox.left + w1;

                Paint whitePaint = new Paint();
                whitePaint.setColor(Color.WHITE);

                Paint greyPaint = new Paint();
                greyPaint.setColor(0xFFCBCBCB);

                thecanvas.drawRect(thebox, (odd ? whitePaint : greyPaint));
                odd = !odd;
            }
            rowOdd = !rowOdd;
        }
        return new BitmapDrawable(c.getResources(), bmp);
    }

    /**
     * Composites the app icon with the current icon pack in a fixed order: background layer, then
     * the app icon, then the mask cut out of the result, then the overlay. A drawable id of 0
     * means the pack doesn't provide that layer. The method throws NameNotFoundException if the
     * package named in cur_iconpack can't be opened.
     */
    public static Drawable applyIconPack(IconPackManager imp, Drawable appDra) throws PackageManager.NameNotFoundException {
        Bitmap appBmp = drawableToBitmap(appDra);
        appBmp = Bitmap.createBitmap(appBmp);

        int iconback = imp.getDrawableId("iconback");
        int uponIcon = imp.getDrawableId("iconupon");
        int maskIcon = imp.getDrawableId("iconmask");

        SharedPreferences mp = PreferenceManager.getDefaultSharedPreferences(imp.getContext());
        String packName = mp.getString("cur_iconpack", "");
        // The pack's layer resources are decoded through this foreign package context, because the
        // ids from imp refer to the pack's resources, not this app's.
        Context packContext = imp.getContext().createPackageContext(packName, Context.CONTEXT_IGNORE_SECURITY);

        // The output matches the app icon's size, and every pack layer is scaled to it without
        // filtering.
        Bitmap finalBitmap = Bitmap.createBitmap(appBmp.getWidth(), appBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

		/* First draw iconBack */
        if (iconback != 0) {
            Bitmap layer = BitmapFactory.decodeResource(packContext.getResources(), iconback);
            layer = Bitmap.createScaledBitmap(layer, finalBitmap.getWidth(),
                    finalBitmap.getHeight(), false);
            canvas.drawBitmap(layer, 0, 0, null);
        }

		/* Then draw the app icon itself */
        canvas.drawBitmap(appBmp, 0, 0, null);

		/* Then cut out the iconMask (only if back, upon and mask are all set) */
        if (maskIcon != 0 && uponIcon != 0 && iconback != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT erases the pixels already drawn wherever the mask is opaque and keeps them
            // where it is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Bitmap layer = BitmapFactory.decodeResource(packContext.getResources(), maskIcon);

            layer = Bitmap.createScaledBitmap(layer, finalBitmap.getWidth(),
                    finalBitmap.getHeight(), false);

            canvas.drawBitmap(layer, 0, 0, paint);
            paint.setXfermode(null);
        }

		/* Then draw the iconUpon (if set) */
        if (uponIcon != 0) {
            Bitmap layer = BitmapFactory.decodeResource(
                    packContext.getResources(), uponIcon);
            layer = Bitmap.createScaledBitmap(layer, finalBitmap.getWidth(),
                    finalBitmap.getHeight(), false);
            canvas.drawBitmap(layer, 0, 0, null);
        }
        return bitmapToDrawable(finalBitmap, imp.getContext());
    }

    /**
     * Uses only the URI's path component, so the File is meaningful only for file: URIs. A null
     * URI or a URI without a path gives null.
     */
    public static File uriToFile(Uri uri) {
        if (uri == null) return null;
        final String path = uri.getPath();
        return (path != null) ? new File(path) : null;
    }

    /**
     * Sends the file through a chooser. The MIME type comes from a registry parsed from XML on
     * every call, and the stream URI comes from FileNames.getUri. Only a failure to start the
     * chooser is caught and shown as a toast. Exceptions from readMimeTypes propagate to the
     * caller.
     */
    public static void shareFile(Context context, File fileToSend) {
        String title_toSend = fileToSend.getName();
        RunCounter.logEvent("Title to send: " + title_toSend);
        String content_toSend = "hh";
        RunCounter.logEvent("Content to send: " + content_toSend);
        MimeTypeRegistry mr = readMimeTypes(context);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType(mr.getMimeType(fileToSend.getName()));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title_toSend + "(Sent via Everything)");
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileNames.getUri(fileToSend));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share File");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(shareIntent);
        } catch (Exception e)
        {
            Toast.makeText(context, "Error: Can't Send due to "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setBackground exists only from API 16, so older releases fall back to the deprecated
     * setBackgroundDrawable. The lint suppression covers this guarded call.
     */
    @SuppressLint("NewApi")
    public static void setBackgroundCompat(View view, Drawable d) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(d);
        } else {
            view.setBackground(d);
        }
    }

    /**
     * Copies into the directory destpath under the source's own name, overwriting any file already
     * there. mkdir creates only the last path level, so destpath's parent must already exist. The
     * nested finally blocks close the output before the input, and each stream is closed even if
     * the other fails.
     */
    public static void copyFile(File from, File destpath) throws IOException {
        if (!destpath.exists()) destpath.mkdir();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(destpath + "/" + from.getName());
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop. A partial buffer is
                // written with its actual length.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void dialNumber(String number, Context c) {
        // ACTION_CALL places the call directly instead of opening the dialer, which requires the
        // CALL_PHONE permission.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(callIntent);
    }

    public static void sendSms(String number, Context c) {
        // The sms: URI opens a messaging app addressed to the number; nothing is sent
        // automatically.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(smsIntent);
    }

    public static void uninstallApp(Context context, String packName) {
        // ACTION_DELETE asks the system to uninstall the package; the user still has to confirm.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.setData(Uri.parse("package:" + packName));
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Tries the store app's market: scheme first. If no activity handles it,
     * ActivityNotFoundException triggers a fallback to the web URL for the same package.
     */
    public static void openMarketPage(Context c, String packageName) {
        Uri market = Uri.parse("market://details?id=" + packageName);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, market);
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static int dpToPixels(int dp, Context c) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Draws the same checkerboard as createCheckeredDrawable on a fixed 50 dp square.
     */
    public static Drawable createDefaultCheckered(Context c) {
        final int dp = AppUtils.dpToPx(50, c);
        Bitmap bmp = Bitmap.createBitmap(dp, dp,
                Bitmap.Config.ARGB_8888);
        Canvas thecanvas = new Canvas(bmp);
        int w1 = (int) (5 * c.getResources().getDisplayMetrics().density);
        int col = (int) Math.ceil(dp / w1);
        int row = (int) Math.ceil(dp / w1);
        Rect thebox = new Rect();
        // each row starts with the opposite colour of the row above
        boolean rowOdd = true;
        for (int j = 0; j <= row; j++) {
            boolean odd = rowOdd;
            for (int i = 0; i <= col; i++) {
                thebox.top = j * w1;
                thebox.left = i * w1;
                thebox.bottom = thebox.top + w1;
                thebox.right = thebox.left + w1;
                Paint whitePaint = new Paint();
                whitePaint.setColor(Color.WHITE);
                Paint greyPaint = new Paint();
                greyPaint.setColor(0xFFCBCBCB);
                thecanvas.drawRect(thebox, (odd ? whitePaint : greyPaint));
                odd = !odd;
            }
            rowOdd = !rowOdd;
        }
        return new BitmapDrawable(c.getResources(), bmp);
    }

    /**
     * Shares plain text made of the title and a store web link for the package, offered through a
     * chooser.
     */
    public static void shareAppLink(Context context, String title, String packName) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Checkout the app " + title + " : " + "http://play.google.com/store/apps/details?id=" + packName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(intent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    /**
     * Swaps each digit with a letter and swaps '+' with '-'. Every listed character maps to a
     * partner that maps back, so applying the function twice restores it; for example, '3' becomes
     * 'a' and 'a' becomes '3'. Any unlisted character becomes '0' and cannot be recovered.
     */
    public static char translateChar(char x) {
        switch (x) {
            case '0':
                return 'b';
            case '1':
                return 'p';
            case '2':
                return 'z';
            case '3':
                return 'a';
            case '4':
                return 'c';
            case '5':
                return 't';
            case '6':
                return 'l';
            case '7':
                return 'r';

            case '8':
                return 's';


            case '9':
                return 'n';
            case '+':
                return '-';
            case '-':
                return '+';

            case 'a':
                return '3';
            case 'b':
                return '0';
            case 'c':
                return '4';
            case 'l':
                return '6';
            case 'n':
                return '9';

            case 'p':
                return '1';

            case 'r':
                return '7';

            case 's':
                return '8';

            case 't':
                return '5';

            case 'z':
                return '2';

            default:
                return '0';

        }

    }

    /**
     * The returned time is read from a marker file in a hidden directory on external storage. If
     * the first listed entry's name contains ".io", the part of its name before the first dot is
     * decoded with translateChar and parsed. Otherwise a name is built from the current time
     * encoded the same way, the file is created, and decoding that name returns that same time.
     * The catch block repeats this logic so that any failure in the first attempt is retried once.
     */
    @SuppressLint("InlinedApi")
    public static Long getInstallTimestamp(Context c)
    {

        try {
            long str = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                str = c.getPackageManager().getPackageInfo(c.getPackageName(), 8388608).firstInstallTime;
            } else {
                str = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_ACTIVITIES).firstInstallTime;
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/.android_secure/.everything/");
            file.mkdirs();
            File[] fs = file.listFiles();
            File mItem = null;
            // File.listFiles gives no guaranteed order, and only the first entry is examined.
            if (fs.length > 0 && fs[0].getName().contains(".io")) mItem = fs[0];
            else {
                StringBuilder stamp = new StringBuilder();
                String and_stamp = System.currentTimeMillis() + "";
                for (int i = 0; i < and_stamp.length(); i++)
                    stamp.append(translateChar(and_stamp.charAt(i)));
                mItem = new File(Environment.getExternalStorageDirectory() + "/Android/data/.android_secure/.everything/" + stamp.toString() + ".io");
            }
            if (!mItem.exists()) mItem.createNewFile();
            StringBuilder builder = new StringBuilder();
            // Everything before the first dot is taken as the encoded time. If the decoded text is
            // not a valid long, parseLong throws, which sends control to the catch block.
            String TS = mItem.getName().substring(0, (mItem.getName().indexOf('.')));
            for (int i = 0; i < TS.length(); i++)
                builder.append(translateChar(TS.charAt(i)));
            return Long.parseLong(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/.android_secure/.everything/");
            file.mkdirs();
            File[] fs = file.listFiles();
            File mItem = null;
            if (fs.length > 0 && fs[0].getName().contains(".io")) mItem = fs[0];
            else {
                StringBuilder stamp = new StringBuilder();
                String and_stamp = System.currentTimeMillis() + "";
                for (int i = 0; i < and_stamp.length(); i++)
                    stamp.append(translateChar(and_stamp.charAt(i)));
                mItem = new File(Environment.getExternalStorageDirectory() + "/Android/data/.android_secure/.everything/" + stamp.toString() + ".io");
            }
            if (!mItem.exists()) {
                try {
                    mItem.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // If the marker file can't be created, the current time is returned, so the
                    // trial counts as starting now.
                    return System.currentTimeMillis();
                }
            }
            StringBuilder builder = new StringBuilder();
            String TS = mItem.getName().substring(0, (mItem.getName().indexOf('.')));
            for (int i = 0; i < TS.length(); i++)
                builder.append(translateChar(TS.charAt(i)));
            return Long.parseLong(builder.toString());
        }
    }

    /**
     * The trial lasts 10 days: 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which still fits in an
     * int before the comparison widens it. If the clock is earlier than the stored time, diff is
     * negative and the trial counts as not expired.
     */
    public static boolean isTrialExpired(Context c) {
        long firstRun = getInstallTimestamp(c);
        long diff = System.currentTimeMillis() - firstRun;
        boolean res = diff >= 0 && diff >= 10 * 24 * 60 * 60 * 1000;
        return res;
    }

    /**
     * Returns the names of accounts of type com.google, in the order AccountManager gives them.
     * With no such accounts the array is empty.
     */
    public static String[] getGoogleAccountNames(Context context) {
        Account[] gmailAccounts = AccountManager.get(context).getAccountsByType("com.google");
        String[] accounts = new String[gmailAccounts.length];
        for (int i = 0; i < accounts.length; i++) {
            accounts[i] = gmailAccounts[i].name;
        }
        return accounts;
    }

    /**
     * Parses the mimetypes XML resource again on every call. Checked parser and I/O errors are
     * logged, then rethrown as unchecked RuntimeExceptions, so callers see a failure without
     * declaring any checked exception.
     */
    public static MimeTypeRegistry readMimeTypes(Context c) {
        MimeTypeParser mtp = new MimeTypeParser();
        XmlResourceParser in = c.getResources().
                getXml(R.xml.mimetypes);
        try {
            return mtp.parse(in);
        } catch (XmlPullParserException e) {
            RunCounter.logEvent("PreselectedChannelsActivity: " +
                    "XmlPullParserException " + e);
            throw new RuntimeException("PreselectedChannelsActivity: " +
                    "XmlPullParserException");
        } catch (IOException e) {
            RunCounter.logEvent("PreselectedChannelsActivity: IOException " + e);
            throw new RuntimeException("PreselectedChannelsActivity: IOException");
        }
    }
}
