/*
 * Keeps the bookmark url twice, as the subtitle through Launchable and in its own field that
 * LinkLauncher.getIntent reads, and returns the shared icon its provider gave it.
 */
package weltator.everything.links;

import android.graphics.drawable.Drawable;

import weltator.everything.SearchProvider;
import weltator.everything.Launchable;

/**
 * One browser bookmark; the url is also its subtitle.
 */
public class LinkItem extends Launchable {
    private final String url;
    private final Drawable icon;

    public LinkItem(SearchProvider p, int id, String title, String url, Drawable icon) {
        super(p, id, title, url);
        this.url = url;
        this.icon = icon;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

}
