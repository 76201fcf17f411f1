/*
 * Turns the installed launcher activities into searchable items. Both search and getItem call
 * loadApps, which queries the PackageManager for ACTION_MAIN with CATEGORY_LAUNCHER, builds one
 * AppItem per activity and sorts them by label. search filters that sorted list with matches in
 * one of four modes and then pages it by offset and limit; getItem finds an id by linear scan.
 * Icons are built on demand in getIcon, which consults the icon pack named in preferences and
 * keeps each prepared drawable per component. getIntent and the icon path cast items to AppItem,
 * so only this provider's items may be passed to them.
 */
package weltator.everything.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import weltator.Utils.AppUtils;
import weltator.Utils.IconPackManager;
import weltator.everything.SearchProvider;
import weltator.everything.Launchable;
import weltator.everything.utils.IconUtils;

/**
 * Searches the labels of installed launcher activities. The activity list is read again on each
 * search, so installs and removals show without an observer.
 */
public class AppLauncher extends SearchProvider {

    private Context context;
    private PackageManager manager;
    /**
     * Read once at construction, so a later change of cur_iconpack is not seen by this instance; a
     * zero-length value means no pack is used.
     */
    private String iconPack;
    /**
     * Created on the first icon lookup that needs a pack and reused for every later one.
     */
    private IconPackManager iconPackManager = null;
    // Prepared icons by flattened component, kept for the life of the provider
    private final HashMap<String, Drawable> icons = new HashMap<String, Drawable>();

    public AppLauncher(Context c) {
        context = c;
        manager = context.getPackageManager();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        iconPack = pref.getString("cur_iconpack", "");
    }

    @Override
    public String getName() {
        return "AppLauncher";
    }

    /**
     * All launcher activities as items, sorted by label ignoring case.
     */
    private ArrayList<AppItem> loadApps() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = manager.queryIntentActivities(main, 0);
        ArrayList<AppItem> apps = new ArrayList<AppItem>();
        if (infos != null) {
            for (ResolveInfo info : infos) {
                CharSequence label = info.loadLabel(manager);
                ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                // The id is the hash of the flattened component name, so it is the same on every
                // reload and getItem can find it again; two components with equal hashes would
                // share an id. When loadLabel gives null, the activity class name becomes the
                // title.
                apps.add(new AppItem(this, cn.flattenToString().hashCode(), label != null ? label.toString() : info.activityInfo.name, info));
            }
        }
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                // Lower-casing uses the default locale; Collections.sort is stable, so labels
                // equal in lower case keep the order the PackageManager returned.
                return a.getTitle().toLowerCase().compareTo(b.getTitle().toLowerCase());
            }
        });
        return apps;
    }

    /**
     * The four modes of ContactLauncher on the lower-cased label: 4 starts with the query, 3 a
     * later word starts with it, 2 inner substring only, 1 the letters in order but not as a
     * substring.
     */
    private static boolean matches(String label, String query, int mode) {
        switch (mode) {
            case 1:
                // Mode 1 rejects any label that holds the query as a substring, so a label already
                // matched by modes 2 to 4 is not listed again here.
                if (label.contains(query)) {
                    return false;
                }
                int from = 0;
                // Each query character must occur after the previous one's position: label "google
                // maps", query "gm" finds 'g' at 0, then 'm' from index 1 at index 7, so it
                // matches.
                for (char ch : query.toCharArray()) {
                    from = label.indexOf(ch, from);
                    if (from < 0) {
                        return false;
                    }
                    from++;
                }
                return true;
            case 2:
                // Example: label "photos", query "oto" is contained, is not a prefix and has no "
                // oto", so only mode 2 takes it.
                return label.contains(query) && !label.startsWith(query) && !label.contains(" " + query);
            case 3:
                return label.contains(" " + query);
            case 4:
                return label.startsWith(query);
        }
        return false;
    }

    @Override
    public ArrayList search(String query, int mode, int offset, int limit) {
        ArrayList<Launchable> results = new ArrayList<Launchable>();
        // An empty query matches every label in mode 4, only labels holding a space in mode 3, and
        // none in modes 1 and 2.
        String term = query.toLowerCase();
        int skipped = 0;
        for (AppItem item : loadApps()) {
            // The limit test comes before the match test, so the scan stops as soon as limit
            // results are held; a limit of zero or less gives an empty list.
            if (results.size() >= limit) {
                break;
            }
            if (matches(item.getTitle().toLowerCase(), term, mode)) {
                // Offset counts matching apps, so paging skips whole matches.
                if (skipped < offset) {
                    skipped++;
                } else {
                    results.add(item);
                }
            }
        }
        return results;
    }

    @Override
    public Launchable getItem(int id) {
        // Returns null when no installed launcher activity has this id.
        for (AppItem item : loadApps()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * The pack's own drawable for the activity when cur_iconpack names a pack that maps it, else the
     * activity's icon drawn through the pack, else the activity's icon.
     */
    synchronized Drawable getIcon(AppItem item) {
        // The flattened component is the cache key, so every item for the same activity shares one
        // entry.
        String key = item.getComponent().flattenToString();
        Drawable icon = icons.get(key);
        if (icon != null) {
            return icon;
        }
        ActivityInfo info = item.getResolveInfo().activityInfo;
        // Loaded before the pack lookup so it is both the input to applyIconPack and the result
        // when no pack is set.
        icon = info.loadIcon(manager);
        if (iconPack.length() > 0) {
            try {
                if (iconPackManager == null) {
                    iconPackManager = new IconPackManager(context);
                    iconPackManager.setIconPack(iconPack);
                }
                // A nonzero id names a drawable in the pack's own resources, which are reached
                // through the pack's package name.
                int iconId = iconPackManager.getIconId(info);
                if (iconId != 0) {
                    icon = manager.getResourcesForApplication(iconPack).getDrawable(iconId);
                } else {
                    icon = AppUtils.applyIconPack(iconPackManager, icon);
                }
            } catch (Exception e) {
                // A pack that is gone or cannot be read leaves the activity's own icon.
                icon = info.loadIcon(manager);
            }
        }
        // Scaling happens once per component; the stored result is returned by every later call
        // for it.
        icon = IconUtils.prepareIcon(context, icon);
        icons.put(key, icon);
        return icon;
    }

    @Override
    public boolean canOpen(Launchable item) {
        try {
            // The activity is actually started here; the result only tells whether startActivity
            // threw.
            context.startActivity(getIntent(item));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Intent getIntent(Launchable item) {
        Intent launchApp = new Intent(Intent.ACTION_MAIN);
        launchApp.addCategory(Intent.CATEGORY_LAUNCHER);
        launchApp.setComponent(((AppItem) item).getComponent());
        // NEW_TASK lets startActivity run from a context that is not an activity;
        // RESET_TASK_IF_NEEDED brings a running task of the app back to its start the way a
        // home-screen launch does.
        launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return launchApp;
    }

}
