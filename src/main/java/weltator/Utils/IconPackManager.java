/*
 * Finds the installed launcher icon packs, lets the user pick one in a dialog, and maps app
 * activities to drawables inside the chosen pack. Packs are found by querying activities for known
 * theme actions and categories, which gives a map from label to package name. For one pack,
 * loadIconMap reads its appfilter XML, or else a string array of icon names, or else its
 * R$drawable field names. The result is a map keyed by lowercased ComponentName. An instance needs
 * setIconPack before getIconId can return anything but 0. The static selectedIndex is shared with
 * the picker's adapter and click listener.
 */
package weltator.Utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import weltator.everything.R;
import weltator.icons.ImageLoader;

public class IconPackManager {
    /**
     * Each action is queried on its own, and every activity that answers it counts as a pack.
     */
    public static final String[] themeActions = new String[]{"org.adw.launcher.THEMES", "com.gau.go.launcherex.theme"};
    /**
     * Each category is queried alone, together with the MAIN action.
     */
    public static final String[] themeCategories = new String[]{"com.fede.launcher.THEME_ICONPACK", "com.anddoes.launcher.THEME", "com.teslacoilsw.launcher.THEME"};
    /**
     * Index of the checked row in the sorted list of the last picker shown. It is set when the
     * picker opens and when a row is clicked, and IconPackAdapter reads it to check its row.
     */
    static int selectedIndex = 0;
    private final Context context;
    /**
     * Keys are ComponentNames with a lowercased package and class, where the class is empty for
     * package-wide entries. Values are drawable names in the pack. The map starts empty, so
     * getIconId returns 0 until setIconPack runs.
     */
    private Map iconMap;
    /**
     * Set together with packageResources by setIconPack, and getDrawableId resolves names against
     * both.
     */
    private String packageName;

    private Resources packageResources;

    public IconPackManager(Context context) {
        this.context = context;
        iconMap = new HashMap();
    }

    /**
     * Keys are activity labels and values are their package names. A label found twice keeps the
     * package found last, so an activity that matches both an action and a category yields one
     * entry.
     */
    public static HashMap findIconPacks(Context context) {
        Intent mainIntent = new Intent();
        HashMap iconPacks = new HashMap();
        PackageManager pm = context.getPackageManager();
        for (String action : themeActions) {
            // setAction replaces the previous action, so one intent serves every action query.
            mainIntent.setAction(action);
            for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
                iconPacks.put(info.loadLabel(pm), info.activityInfo.packageName);
            }
        }
        mainIntent = new Intent("android.intent.action.MAIN");
        for (String category : themeCategories) {
            mainIntent.addCategory(category);
            for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
                iconPacks.put(info.loadLabel(pm), info.activityInfo.packageName);
            }
            // The category is removed after its query, so each query carries exactly one category.
            mainIntent.removeCategory(category);
        }
        return iconPacks;
    }

    /**
     * Returns null when packageName equals the default pack title or the package is not installed.
     * Sources are tried in this order: appfilter.xml in the pack's assets, an xml resource named
     * appfilter, a string array named theme_iconpack or icon_pack, and finally the pack's drawable
     * field names.
     */
    public static Map loadIconMap(Context context, String packageName) {
        if (!packageName.equals(context.getResources().getString(R.string.default_iconpack_title))) {
            Resources iconPackRes;
            try {
                iconPackRes = context.getPackageManager().getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            Map iconMap = new HashMap();
            XmlPullParser parser = null;
            InputStream stream = null;
            try {
                stream = iconPackRes.getAssets().open("appfilter.xml");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                parser = factory.newPullParser();
                parser.setInput(stream, "UTF-8");
            } catch (Exception e) {
                // Any failure to open or set up the asset parser, such as a missing asset, falls
                // back to the compiled appfilter resource. An identifier of 0 means that resource
                // does not exist.
                int identifier = iconPackRes.getIdentifier("appfilter", "xml", packageName);
                if (identifier != 0) {
                    parser = iconPackRes.getXml(identifier);
                }
            }
            if (parser != null) {
                try {
                    parseAppFilter(parser, iconMap);
                    // An XmlResourceParser is closed directly, while a parser reading the asset
                    // stream is released by closing the stream.
                    if (parser instanceof XmlResourceParser) {
                        ((XmlResourceParser) parser).close();
                    } else if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException closeError) {
                        }
                    }
                    // A successful parse returns the map even when it is empty, so the array and
                    // drawable fallbacks are not tried.
                    return iconMap;
                } catch (XmlPullParserException e) {
                    // After a malformed document or a read error, the input is closed and the
                    // search goes on to the arrays. Entries parsed before the error stay in
                    // iconMap.
                    e.printStackTrace();
                    if (parser instanceof XmlResourceParser) {
                        ((XmlResourceParser) parser).close();
                    } else if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException closeError) {
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (parser instanceof XmlResourceParser) {
                        ((XmlResourceParser) parser).close();
                    } else if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException closeError) {
                        }
                    }
                } catch (Throwable t) {
                    // Unchecked failures close the input the same way and then reach the caller.
                    if (parser instanceof XmlResourceParser) {
                        ((XmlResourceParser) parser).close();
                    } else if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException closeError) {
                        }
                    }
                    throw t;
                }
            }
            // theme_iconpack is tried first, and icon_pack only when theme_iconpack is absent.
            int arrayId = iconPackRes.getIdentifier("theme_iconpack", "array", packageName);
            if (arrayId == 0) {
                arrayId = iconPackRes.getIdentifier("icon_pack", "array", packageName);
            }
            if (arrayId != 0) {
                for (String iconName : iconPackRes.getStringArray(arrayId)) {
                    if (!TextUtils.isEmpty(iconName)) {
                        // Underscores in an icon name stand for dots. For example,
                        // com_example_app_main becomes com.example.app.main. That gives the
                        // package-wide key (com.example.app.main, "") and, split at the last dot,
                        // the activity key (com.example.app, com.example.app.main). A name without
                        // an underscore, such as browser, gets only the package-wide key.
                        String iconPackage = iconName.replaceAll("_", ".");
                        iconMap.put(new ComponentName(iconPackage.toLowerCase(), ""), iconName);
                        int componentPos = iconPackage.lastIndexOf(".");
                        // A dot at the very start or end would leave one side empty, so the
                        // activity key is skipped in that case.
                        if (componentPos > 0 && componentPos != iconPackage.length() - 1) {
                            String pack = iconPackage.substring(0, componentPos);
                            if (!TextUtils.isEmpty(pack)) {
                                String activity = iconPackage.substring(componentPos + 1);
                                if (!TextUtils.isEmpty(activity)) {
                                    iconMap.put(new ComponentName(pack.toLowerCase(), pack.toLowerCase() + "." + activity.toLowerCase()), iconName);
                                }
                            }
                        }
                    }
                }
                // A found array ends the search even when it gives no entries. Drawable fields are
                // read only for packs that have neither array.
                return iconMap;
            }
            // Last resort: each public drawable field name of the pack becomes keys in the same
            // way as the array entries.
            addDrawableFields(context, iconMap, packageName);
            return iconMap;
        }
        return null;
    }

    /**
     * CONTEXT_INCLUDE_CODE is needed to load the pack's R$drawable class through its own
     * class loader; without CONTEXT_IGNORE_SECURITY the platform refuses another app's code, and the
     * class is not initialized, so none of the pack's code runs here. Any failure leaves iconMap
     * unchanged.
     */
    private static void addDrawableFields(Context context, Map iconMap, String packageName) {
        Field[] fields;
        try {
            Context resContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE);
            fields = Class.forName(packageName + ".R$drawable", false, resContext.getClassLoader()).getFields();
        } catch (Exception e) {
            return;
        }
        // Same key scheme as the string array: a package-wide key always, plus an activity key
        // when the last dot splits the name into two non-empty parts.
        for (Field field : fields) {
            String iconName = field.getName();
            String iconPackage = iconName.replaceAll("_", ".");
            iconMap.put(new ComponentName(iconPackage.toLowerCase(), ""), iconName);
            int componentPos = iconPackage.lastIndexOf(".");
            if (componentPos > 0 && componentPos != iconPackage.length() - 1) {
                String pack = iconPackage.substring(0, componentPos);
                if (!TextUtils.isEmpty(pack)) {
                    String activity = iconPackage.substring(componentPos + 1);
                    if (!TextUtils.isEmpty(activity)) {
                        iconMap.put(new ComponentName(pack.toLowerCase(), pack.toLowerCase() + "." + activity.toLowerCase()), iconName);
                    }
                }
            }
        }
    }

    /**
     * Shows a single-choice dialog with the installed packs plus the default entry, with the pack
     * saved under cur_iconpack checked. With no packs installed it only shows a toast, and the
     * label and image stay as they were.
     */
    public static void showIconPackPicker(Context context, boolean launchingIntent, final TextView onClickLabel, final ImageView imageView) {
        final HashMap iconPacks = findIconPacks(context);
        if (iconPacks.isEmpty()) {
            Toast.makeText(context, R.string.no_iconpacks_summary, Toast.LENGTH_SHORT).show();
            return;
        }
        // One extra slot holds the default title, which has no entry in iconPacks. The labels fill
        // the other slots, and after sorting the default entry can land at any index.
        int iconPackCount = iconPacks.size() + 1;
        CharSequence[] listItems = new CharSequence[iconPackCount];
        iconPacks.keySet().toArray(listItems);
        String defaultTitle = context.getResources().getString(R.string.default_iconpack_title);
        listItems[iconPackCount - 1] = defaultTitle;
        Arrays.sort(listItems);
        SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String currentIconPackPackagename = settingsPreferences.getString("cur_iconpack", "");
        // Finds the row whose package equals the saved one and notes the default row's index on
        // the way. If no row matches, as when the saved value is empty or the pack is gone, the
        // default row is used. For example, with Alpha, Default and Zed, and Zed's package saved,
        // the index is 2.
        int currentPackageIdx = -1;
        int defIdx = 0;
        for (int i = 0; i < listItems.length; i++) {
            CharSequence title = listItems[i];
            // The default title is tested first because it has no map entry to compare against.
            if (title.equals(defaultTitle)) {
                defIdx = i;
            } else if (((String) iconPacks.get(title)).equals(currentIconPackPackagename)) {
                currentPackageIdx = i;
                break;
            }
        }
        if (currentPackageIdx == -1) {
            currentPackageIdx = defIdx;
        }
        onClickLabel.setText(listItems[currentPackageIdx]);
        selectedIndex = currentPackageIdx;
        final ImageLoader imageLoader = new ImageLoader(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_pick_iconpack_title);
        // The adapter and listener get the same listItems and iconPacks, so a clicked index maps
        // back to the title and package that row showed.
        builder.setSingleChoiceItems(new IconPackAdapter(context, listItems, imageLoader, iconPacks), currentPackageIdx,
                new IconPackClickListener(listItems, onClickLabel, defaultTitle, settingsPreferences, imageView, iconPacks, context));
        builder.show();
    }

    /**
     * Only <item> elements with a non-empty component
     * and drawable are kept.
     */
    private static void parseAppFilter(XmlPullParser parser, Map iconMap) throws IOException, XmlPullParserException {
        // The current event is handled before next() is called, so a tag the parser is already on
        // is counted too. The loop stops at END_DOCUMENT.
        int eventType = parser.getEventType();
        do {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equalsIgnoreCase("item")) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (!(TextUtils.isEmpty(component) || TextUtils.isEmpty(drawable) || !component.startsWith("ComponentInfo{") || !component.endsWith("}") || component.length() < 16 || drawable.length() == 0)) {
                        // Drops the 14-character ComponentInfo{ prefix and the closing brace, then
                        // lowercases. For example,
                        // ComponentInfo{com.example.app/com.example.app.Main} gives
                        // com.example.app/com.example.app.main.
                        String flattened = component.substring(14, component.length() - 1).toLowerCase();
                        ComponentName cn;
                        // Without a slash the whole value is a package and is stored as a
                        // package-wide key. Otherwise unflattenFromString splits it into package
                        // and class and expands a class that begins with a dot against the
                        // package. A null result is skipped.
                        if (!flattened.contains("/")) {
                            cn = new ComponentName(flattened.toLowerCase(), "");
                        } else {
                            cn = ComponentName.unflattenFromString(flattened);
                        }
                        if (cn != null) {
                            iconMap.put(cn, drawable);
                        }
                    }
                }
            }
            eventType = parser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);
    }

    /**
     * Looks up the exact activity first and then the package-wide key, both lowercased to match
     * the map. For example, activity com.example.app.Main in package com.example.app matches
     * (com.example.app, com.example.app.main). The method returns 0 when nothing matches, and
     * getDrawableId can also give 0.
     */
    public int getIconId(ActivityInfo info) {
        ComponentName compName = new ComponentName(info.packageName.toLowerCase(), info.name.toLowerCase());
        String drawableName = (String) this.iconMap.get(compName);
        if (drawableName == null) {
            compName = new ComponentName(info.packageName.toLowerCase(), "");
            drawableName = (String) this.iconMap.get(compName);
            if (drawableName == null) {
                return 0;
            }
        }
        return getDrawableId(drawableName);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Replaces the whole map, with an empty one when the pack has none. packageResources stays null
     * when the package is not installed.
     */
    public void setIconPack(String packageName) {
        Map map = loadIconMap(this.context, packageName);
        this.iconMap = (map != null) ? map : new HashMap();
        Resources packageRes = null;
        try {
            packageRes = this.context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.packageResources = packageRes;
        this.packageName = packageName;
    }

    /**
     * Returns 0 when the pack has no drawable with that name or is not installed.
     */
    public int getDrawableId(String drawableName) {
        if (this.packageResources == null) {
            return 0;
        }
        return this.packageResources.getIdentifier(drawableName, "drawable", this.packageName);
    }
}
