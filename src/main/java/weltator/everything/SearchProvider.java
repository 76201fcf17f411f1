/*
 * Base for search sources: subclasses supply a name, paged search, lookup by id and an intent per
 * result, while opening, selection and observer hooks default to doing nothing or returning false.
 * Limit starts at 10 and mode at 1.
 */
package weltator.everything;

import android.content.Intent;
import android.database.ContentObserver;
import android.view.View;

import java.util.ArrayList;

public abstract class SearchProvider {
    private int limit = 10;
    private int mode = 1;
    private int hashId;

    public SearchProvider() {
        // getName runs before any subclass constructor body, so it must not rely on subclass
        // fields; the id is the name's hash code.
        this.hashId = getName().hashCode();
    }

    public int getId() {
        return hashId;
    }

    public abstract String getName();

    public abstract ArrayList search(String query, int mode, int offset, int limit);

    public abstract Launchable getItem(int id);

    public abstract Intent getIntent(Launchable item);

    public boolean canOpen(Launchable item) {
        return false;
    }

    public boolean canOpenFrom(Launchable item, View view) {
        return canOpen(item);
    }

    public void onSelected(Launchable item) {
    }

    public boolean registerObserver(ContentObserver observer) {
        return false;
    }

    public boolean unregisterObserver(ContentObserver observer) {
        return false;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
