/*
 * Wraps one launcher activity's ResolveInfo as a search result owned by an AppLauncher. The
 * ComponentName is built once in the constructor from the activity's package and class name. The
 * icon is fetched lazily from the owning AppLauncher on the first getIcon call and then held in
 * the item; the launcher also caches by component, so a fresh item for the same activity gets the
 * same prepared drawable.
 */
package weltator.everything.apps;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import weltator.everything.SearchProvider;
import weltator.everything.Launchable;

/**
 * One installed launcher activity; the icon is loaded by the AppLauncher on first use and kept.
 */
public class AppItem extends Launchable {
    private final AppLauncher launcher;
    private final ResolveInfo info;
    private final ComponentName component;
    private Drawable icon;

    public AppItem(SearchProvider p, int id, String title, ResolveInfo info) {
        super(p, id, title);
        this.info = info;
        component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        // The provider must be an AppLauncher, or this cast throws ClassCastException.
        launcher = (AppLauncher) p;
    }

    @Override
    public Drawable getIcon() {
        // A null answer from the launcher leaves the field null, so the next call asks the
        // launcher again.
        if (icon == null) {
            icon = launcher.getIcon(this);
        }
        return icon;
    }

    public ResolveInfo getResolveInfo() {
        return info;
    }

    public ComponentName getComponent() {
        return component;
    }

}
