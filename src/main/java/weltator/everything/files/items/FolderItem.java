/*
 * getIcon returns the drawable handed in, so every item of one provider shares the single instance
 * that provider prepared instead of loading its own.
 */
package weltator.everything.files.items;

import android.graphics.drawable.Drawable;

import weltator.everything.SearchProvider;
import weltator.everything.Launchable;

/**
 * An album or artist result; the icon is the one its provider prepared.
 */
public class FolderItem extends Launchable {
    private final Drawable icon;

    public FolderItem(SearchProvider p, int id, String title, String subtitle, Drawable icon) {
        super(p, id, title, subtitle);
        this.icon = icon;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

}
