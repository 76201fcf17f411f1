/*
 * ListView adapter over the starred items held in pendingItems, kept in step with the stored table
 * through HistoryHandler. Changes made here apply to pendingItems at once and are queued to the
 * handler for storage, while stored rows come back later through the handler after requestRefresh.
 * Settings are read once in the constructor. The same HistoryObserver is registered with every
 * source, and detach has to be called to remove it again.
 */
package weltator.everything;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import weltator.Utils.AppUtils;
import weltator.everything.contacts.AppContactItem;
import weltator.everything.contacts.ContactItem;
import weltator.pocketpanel.TouchService;

/**
 * The panel's starred items, stored in SearchHistory.db. Rows are loaded on the shared history
 * thread and arrive through historyHandler, newest first.
 */
@SuppressLint("HandlerLeak")
public class FavoritesAdapter extends BaseAdapter {
    static HandlerThread historyThread;
    final TouchService service;
    final Context context;
    final LayoutInflater inflater;
    final HistoryHandler historyHandler;
    final ArrayList<SearchProvider> suggestionSources;
    final HistoryObserver observer;
    /**
     * Rows in display order, newest first unless an item is added at the back; never longer than
     * maxItems after an update.
     */
    final Vector<Launchable> pendingItems = new Vector<Launchable>();
    final SharedPreferences prefs;
    final int theme;
    boolean enabled;
    /**
     * Stays 99 when the stored setting is not a number.
     */
    int maxItems = 99;
    /**
     * Set when an item is added without notifying; notifyDataSetChanged clears it.
     */
    boolean needsRefresh;
    private Typeface typeface;

    @SuppressWarnings("unchecked")
    public FavoritesAdapter(TouchService service) {
        this.service = service;
        this.context = service.getBaseContext();
        this.inflater = LayoutInflater.from(service);
        this.historyHandler = new HistoryHandler(this, context);
        // The same sources as the search, so every stored row maps back to its provider.
        this.suggestionSources = service.getSearchProviders();
        // The observer is created on the constructing thread's Handler.
        this.observer = new HistoryObserver(this, new Handler());
        for (int s = 0; s < suggestionSources.size(); s++) {
            suggestionSources.get(s).registerObserver(observer);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With this off, updateResults ignores every item, so nothing is listed or saved through
        // it.
        enabled = prefs.getBoolean("searchHistory", true);
        // Read once, so a theme change only shows in a new adapter.
        theme = prefs.getInt("bar_theme", 3);
        try {
            maxItems = Integer.parseInt(prefs.getString("maxSearchHistorySize", "99"));
        } catch (NumberFormatException e) {
        }
        typeface = service.loadTypeface();
        // Asks for the stored rows right away; they arrive later through historyHandler, so the
        // list starts empty.
        historyHandler.requestRefresh(false);
    }

    /**
     * Adds or moves a starred item. atFront puts it first, otherwise last; notifyNow refreshes the
     * list now; save stores it. Only favSortMode "2" moves an item that is already starred, so "1" and
     * "3" (the order saved by SortFavItems) keep their order.
     */
    public void updateResults(Launchable item, boolean atFront, boolean notifyNow, boolean save) {
        // Items are dropped without notice when history is disabled or the item is null.
        if (!enabled || item == null) {
            return;
        }
        // contains relies on Launchable.equals, which compares provider id and item id. Under any
        // sort mode but 2, an item already starred keeps its place and is not saved again.
        if (pendingItems.contains(item) && !prefs.getString("favSortMode", "2").equalsIgnoreCase("2")) {
            if (notifyNow) {
                notifyDataSetChanged();
            }
            return;
        }
        // Removing the old copy first keeps one entry per provider and id, so under mode 2 a
        // re-added item moves to the front or back. The break right after remove stops the
        // for-each before its iterator can fail.
        for (Launchable e : pendingItems) {
            if (item.getId() == e.getId() && item.getProvider().getId() == e.getProvider().getId()) {
                pendingItems.remove(e);
                break;
            }
        }
        if (atFront) {
            pendingItems.add(0, item);
        } else {
            pendingItems.add(item);
        }
        // setSize drops the tail: with maxItems 99, a 100th item added at the front pushes out the
        // last one, while one added at the back is itself cut off.
        if (pendingItems.size() > maxItems) {
            pendingItems.setSize(maxItems);
        }
        if (notifyNow) {
            notifyDataSetChanged();
        } else {
            needsRefresh = true;
        }
        if (save) {
            // Storage happens on the history thread; the list in memory has already changed.
            historyHandler.add(item);
        }
    }

    /**
     * Empties the list; removeItems also deletes the stored rows.
     */
    public void refreshResults(boolean removeItems) {
        // The rows shown are cleared even when the stored rows are kept.
        pendingItems.clear();
        notifyDataSetChanged();
        if (removeItems) {
            historyHandler.clear();
        }
    }

    public boolean isStarred(Launchable item) {
        // Compares by provider id and item id, so a fresh instance of the same result counts as
        // starred.
        return pendingItems.contains(item);
    }

    public void removeItem(Launchable item) {
        // Vector.remove uses equals, so any instance with the same ids is taken out; the stored
        // row is then deleted as well.
        pendingItems.remove(item);
        notifyDataSetChanged();
        historyHandler.remove(item);
    }

    /**
     * Stops listening to the sources.
     */
    public void detach() {
        // Undoes the registration made in the constructor; until this runs, each source keeps this
        // adapter's observer.
        for (int s = 0; s < suggestionSources.size(); s++) {
            suggestionSources.get(s).unregisterObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return pendingItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here and -1 in getItemId instead of throwing.
        return position < pendingItems.size() ? pendingItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < pendingItems.size() ? pendingItems.get(position).getId() : -1;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        RowHolder holder;
        // A row is inflated once and then reused through the RowHolder kept in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.launchable, null);
            holder = new RowHolder(this);
            LinearLayout textContainer = (LinearLayout) view.findViewById(R.id.textContainer);
            holder.icon = (ImageView) view.findViewById(R.id.thumbnail);
            holder.label = (TextView) textContainer.findViewById(R.id.label);
            holder.infoText = (TextView) textContainer.findViewById(R.id.infoText);
            view.setTag(holder);
        } else {
            holder = (RowHolder) view.getTag();
        }
        Launchable entry = pendingItems.get(index);
        if (entry.getIcon() != null) {
            // Contacts get the same circular border as in the search results when contact_theme is set.
            if (!(entry instanceof ContactItem) && !(entry instanceof AppContactItem) || prefs.getInt("contact_theme", 0) == 0) {
                holder.icon.setImageDrawable(entry.getIcon().getCurrent());
            } else {
                // For dark themes 0 and 3 the border is white, otherwise black; the bitmap is
                // converted and bordered again on every bind.
                holder.icon.setImageBitmap(AppUtils.createCircleBorderedBitmap(AppUtils.drawableToBitmap(entry.getIcon().getCurrent()),
                        (theme == 0 || theme == 3) ? Color.WHITE : Color.BLACK));
            }
            // The icon view is handed to the item, which isOpenableFrom later passes on to its
            // provider.
            entry.setView(holder.icon);
            // The row position goes in the icon's tag for the service's shared click listener.
            holder.icon.setTag(index);
            holder.icon.setOnClickListener(service.getIconClickListener());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // A reused row has to drop the previous item's view, tag and listener so that a hidden
            // icon carries nothing over.
            entry.setView(null);
            holder.icon.setTag(null);
            holder.icon.setOnClickListener(null);
            holder.icon.setVisibility(View.GONE);
        }
        holder.label.setText(entry.getTitle());
        if (entry.getSubtitle() != null) {
            holder.infoText.setText(entry.getSubtitle());
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            // With no subtitle the info line is hidden, and the label fills the row.
            holder.infoText.setVisibility(View.GONE);
        }
        if (typeface != null) {
            holder.label.setTypeface(typeface);
            holder.infoText.setTypeface(typeface);
        }
        // Themes 0 and 3 are dark, the others show dark text on a light list.
        int color = context.getResources().getColor((theme == 0 || theme == 3)
                ? android.R.color.primary_text_dark : android.R.color.primary_text_light);
        // The same color goes to both lines of text.
        holder.infoText.setTextColor(color);
        holder.label.setTextColor(color);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing needsRefresh here means every notify, including the ones from updateResults,
        // marks the list as current.
        needsRefresh = false;
        super.notifyDataSetChanged();
    }
}
