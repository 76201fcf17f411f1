/*
 * Base result type shared by the search providers: it holds its provider, an id local to that
 * provider, a title and an optional subtitle. Opening and selecting are forwarded to the provider.
 * The pair of ids lets the favorites list and the history table recognise an item across
 * instances.
 */
package weltator.everything;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Equality and hashing use only the provider id and the result id. Title, subtitle and view are
 * ignored.
 */
public class Launchable {
    private int id;
    /**
     * isOpenable, isOpenableFrom and select call this without a null check.
     */
    private SearchProvider provider;
    private String title;
    private String subtitle;
    /**
     * Set by the list row that currently shows the item.
     */
    private View view;

    public Launchable(SearchProvider provider, int id, String title) {
        this.provider = provider;
        this.id = id;
        this.title = title;
    }

    public Launchable(SearchProvider provider, int id, String title, String subtitle) {
        this.provider = provider;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }

    public SearchProvider getProvider() {
        return provider;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Drawable getIcon() {
        // No icon by default; the favorites row hides its icon view when this is null.
        return null;
    }

    @Override
    public int hashCode() {
        // The seed is 17*31. For example, id 2 gives (2 + 527) * 31 = 16399, then the provider id
        // is added, or 0 when there is no provider.
        int result = (this.id + 527) * 31;
        // Consistent with equals, since both use only the id and the provider id.
        return result + (provider != null ? provider.getId() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass instead of instanceof means a subclass instance never equals a plain Launchable
        // with the same ids.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Launchable that = (Launchable) o;
        // When this item has a provider, the other item's provider is read without a check, so it
        // needs a provider too.
        if (provider != null ?
                provider.getId() != that.getProvider().getId() :
                that.getProvider() != null) {
            return false;
        }

        if (this.id != that.id) {
            return false;
        }
        return true;
    }

    public boolean isOpenable() {
        // The provider decides and performs the opening; the result says whether it worked.
        return provider.canOpen(this);
    }

    /**
     * Passes the view last given to setView, which is null until setView is called.
     */
    public boolean isOpenableFrom() {
        return provider.canOpenFrom(this, this.view);
    }

    public void select() {
        // Selection handling is left entirely to the provider.
        provider.onSelected(this);
    }
}
