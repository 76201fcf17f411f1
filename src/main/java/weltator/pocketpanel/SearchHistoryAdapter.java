/*
 * List adapter that shows the saved launch history and keeps all of its state in a shared
 * SortFavItems object instead of its own fields. The constructor fills that object with a layout
 * inflater, a SearchHistoryHandler for background database work and a change observer, then queues
 * the first history load. Entries come back from the handler one at a time through addEntry, which
 * removes duplicates, trims the list to its size limit and then refreshes the list. getView binds
 * each entry's icon, title and subtitle into a recycled row.
 */
package weltator.pocketpanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import weltator.everything.R;
import weltator.everything.Launchable;

@SuppressLint("HandlerLeak")
public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * Shared with SearchHistoryHandler, SearchHistoryObserver and the sort listeners, which all
     * read or change the same pendingItems list, so a change made by any of them shows up here
     * after notifyDataSetChanged.
     */
    final SortFavItems items;

    /**
     * The fields are filled in a fixed order: context and inflater first, then dataSource, which
     * is built from items, and the load is queued last, so results can only reach an adapter whose
     * fields are already set.
     */
    @SuppressLint("UseSparseArrays")
    public SearchHistoryAdapter(SortFavItems items, Context context) {
        this.items = items;
        items.context = context;
        items.inflater = LayoutInflater.from(context);
        items.dataSource = new SearchHistoryHandler(items, items.context);
        items.loadSuggestionSources();
        items.sourceCount = items.suggestionSources.size();
        // Maps each suggestion source's id to its position in suggestionSources, and is sized to
        // the source count.
        items.sourceIndexById = new HashMap<Integer, Integer>(items.sourceCount);
        items.historyObserver = new SearchHistoryObserver(items, new Handler());
        // Each source gets the same observer, so a change in any source triggers a full history
        // reload.
        for (int s = 0; s < items.sourceCount; s++) {
            items.sourceIndexById.put(items.suggestionSources.get(s).getId(), s);
            items.suggestionSources.get(s).registerObserver(items.historyObserver);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(items.context);
        items.enabled = prefs.getBoolean("searchHistory", true);
        // The limit is kept as a string preference. If it does not parse as a number, for example
        // "abc", maxItems keeps whatever value it already had.
        String limit = prefs.getString("maxSearchHistorySize", "99");
        try {
            items.maxItems = Integer.parseInt(limit);
        } catch (NumberFormatException e) {
        }
        items.dataSource.loadHistory(false);
    }

    /**
     * Adds or moves an entry. atFront puts it first, otherwise last. notifyNow refreshes now,
     * otherwise it only sets needsRefresh. save queues a write. Nothing happens while history is disabled.
     */
    public void addEntry(Launchable entry, boolean atFront, boolean notifyNow, boolean save) {
        if (items.enabled) {
            // Two entries count as the same when both the entry id and the provider id match. Only
            // the first match is removed, and the break is needed because continuing the for-each
            // after a remove would run on a changed list.
            for (Launchable e : items.pendingItems) {
                if (entry.getId() == e.getId() && entry.getProvider().getId() == e.getProvider().getId()) {
                    items.pendingItems.remove(e);
                    break;
                }
            }
            if (atFront) {
                items.pendingItems.add(0, entry);
            } else {
                items.pendingItems.add(entry);
            }

            // Trimming cuts from the tail. With maxItems 99 and 100 entries after an append at the
            // end, the entry just added is the one dropped.
            if (items.pendingItems.size() > items.maxItems) {
                items.pendingItems.setSize(items.maxItems);
            }

            if (notifyNow) {
                notifyDataSetChanged();
            }else {
                items.needsRefresh = true;
            }
            if (save) {
                items.dataSource.saveEntry(entry);
            }
        }
    }

    /**
     * removeItems true also clears stored history. The handler's clear notice passes false so it
     * does not queue a second clear.
     */
    public void clearEntries(boolean removeItems) {
        items.pendingItems.clear();
        notifyDataSetChanged();
        if(removeItems) {
            items.dataSource.clearHistory();
        }
    }

    @Override
    public int getCount() {
        return items.pendingItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing. getItemId below has no
        // such check.
        return position < items.pendingItems.size() ? items.pendingItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return items.pendingItems.get(position).getId();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchHistoryViewHolder holder;
        // Row views are recycled, so the child views are looked up once and stored in a tag
        // holder.
        if (view == null) {
            view = items.inflater.inflate(R.layout.launchable2, null);
            holder = new SearchHistoryViewHolder(this);
            LinearLayout textContainer = (LinearLayout) view.findViewById(R.id.textContainer);
            holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            holder.label = (TextView) textContainer.findViewById(R.id.label);
            holder.infoText = (TextView) textContainer.findViewById(R.id.infoText);
            view.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) view.getTag();
        }
        Launchable entry = items.pendingItems.get(index);
        // Every branch sets or clears the icon, tag and visibility, because a recycled row still
        // holds the previous entry's values. The thumbnail tag holds the row index.
        if (entry.getIcon() != null) {
            holder.thumbnail.setImageDrawable(entry.getIcon().getCurrent());
            entry.setView(holder.thumbnail);
            holder.thumbnail.setTag(index);
            holder.thumbnail.setVisibility(View.VISIBLE);
        } else {
            entry.setView(null);
            holder.thumbnail.setTag(null);
            holder.thumbnail.setOnClickListener(null);
            holder.thumbnail.setVisibility(View.GONE);
        }
        holder.label.setText(entry.getTitle());
        if (entry.getSubtitle() != null) {
            holder.infoText.setText(entry.getSubtitle());
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            holder.infoText.setVisibility(View.GONE);
        }
        // Both colors are set on every bind, so recycled rows always show the light primary text
        // color.
        holder.infoText.setTextColor(items.context.getResources().getColor(android.R.color.primary_text_light));
        holder.label.setTextColor(items.context.getResources().getColor(android.R.color.primary_text_light));
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any full refresh clears the needsRefresh flag set by addEntry.
        items.needsRefresh = false;
        super.notifyDataSetChanged();
    }
}
