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
        // getName runs here, before subclass fields are set, so it must not depend on them.
        // Providers with the same name share an id.
        this.hashId = getName().hashCode();
    }

    public int getId() {
        return hashId;
    }

    public abstract String getName();

    public abstract ArrayList search(String term, int searchFlags, int pageNumber, int requestCode);

    public abstract SearchResult2 getItem(int id);

    public abstract Intent getIntent(SearchResult2 item);

    /**
     * By default nothing can be opened. canOpenFrom falls back to canOpen unless it is overridden.
     */
    public boolean canOpen(SearchResult2 item) {
        return false;
    }

    public boolean canOpenFrom(SearchResult2 item, View view) {
        return canOpen(item);
    }

    public void onSelected(SearchResult2 item) {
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
