/*
 * Feeds a results list from several search providers: search starts a background task, each
 * provider's results arrive through mergeResults, and onSearchFinished counts finished providers
 * until all have reported. Merged results sit in pendingItems, ordered by presence level (highest
 * first) and then by provider index, while a cumulative count table records where each provider's
 * block ends. Null slots mark entries hidden because the primary provider returned them too. After
 * every merge visibleItems is rebuilt from pendingItems without the nulls, and getView renders it.
 * An AdapterObserver registered on every provider re-runs the query on content changes, and detach
 * removes that registration.
 */
package weltator.everything;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import weltator.Utils.AppUtils;
import weltator.everything.contacts.AppContactItem;
import weltator.everything.contacts.ContactItem;
import weltator.pocketpanel.TouchService;

@SuppressLint("UseSparseArrays")
public class LaunchableAdapter extends BaseAdapter {

    /**
     * Last query passed to search, trimmed when non-blank; AdapterObserver reads it to decide
     * whether to search again.
     */
    String query = null;
    final TouchService service;
    /**
     * Merged results in display order, including null slots for entries suppressed in favour of
     * the primary provider; the counts table indexes into this list, so both must change together.
     */
    private LinkedList pendingItems;
    private final ArrayList sourceItems;
    /**
     * Non-null entries of pendingItems, rebuilt after each merge; every adapter getter reads only
     * this list.
     */
    private ArrayList visibleItems;
    /**
     * Primary provider from the service; its results replace matching entries already merged from
     * other providers, while other providers' copies of existing entries are dropped.
     */
    private SearchProvider activeSource;
    private final AdapterObserver observer;
    /**
     * Maps a provider id to its position in sourceItems, which is also its column in each counts
     * row.
     */
    private final HashMap indexById;
    private final LayoutInflater inflater;
    /**
     * One SearchHandler per provider, in sourceItems order; its size is the number of finish calls
     * that completes a search.
     */
    final ArrayList wrappers;
    /**
     * Number of onSearchFinished calls since the last non-blank search.
     */
    private int completedTasks = 0;
    // 4 rows of itemCount entries, one row per presence level
    private int[] counts;
    /**
     * True from the start of a non-blank search until the first non-empty merge or until every
     * provider finishes; while true, the previous query's results stay in both lists.
     */
    private boolean filtering = false;

    public LaunchableAdapter(TouchService touchService) {
        this.service = touchService;
        this.inflater = LayoutInflater.from(touchService);
        this.sourceItems = service.getSearchProviders();
        this.itemCount = sourceItems.size();
        this.indexById = new HashMap<Integer, Integer>(itemCount);
        this.observer = new AdapterObserver(this, new Handler());
        this.wrappers = new ArrayList();
        for (int i = 0; i < itemCount; i++) {
            // Index, observer registration and wrapper are set up in the same loop, so index i
            // means the same provider in every structure.
            this.indexById.put(((SearchProvider) sourceItems.get(i)).getId(), i);
            ((SearchProvider) sourceItems.get(i)).registerObserver(observer);
            this.wrappers.add(new SearchHandler((SearchProvider) sourceItems.get(i), this));
        }
        this.activeSource = service.getPrimaryProvider();
        this.pendingItems = new LinkedList();
        this.visibleItems = new ArrayList();
        this.counts = new int[itemCount * 4];
    }

    private final void resetCounts() {
        Arrays.fill(counts, 0);
    }

    /**
     * Unregisters the observer and cancels and finishes every provider's handler, so content
     * changes no longer trigger searches through this adapter.
     */
    public void detach() {
        for (int i = 0; i < itemCount; i++) {
            ((SearchProvider) sourceItems.get(i)).unregisterObserver(observer);
            ((SearchHandler) wrappers.get(i)).cancelSearch();
            ((SearchHandler) wrappers.get(i)).finishSearch();
        }
    }

    /**
     * Number of providers, fixed at construction; sizes the counts table and bounds every
     * per-provider loop.
     */
    final int itemCount;

    /**
     * Background task of the latest non-blank search, cancelled when a newer search starts or the
     * query is cleared.
     */
    AsyncTask searchTask;

    /**
     * A null or blank query cancels any running search and clears the list at once; otherwise the
     * trimmed query starts a new background task and any running one is cancelled.
     */
    public final void search(String queryString) {
        // The count table is zeroed right away, but for a non-blank query pendingItems is only
        // cleared by the first merge; the filtering flag keeps the two in step.
        resetCounts();
        this.query = queryString;
        if ((query == null) || ((query != null) && (query.trim().length() <= 0)))
        {
            if (searchTask != null)
                searchTask.cancel(true);
            for (int i = 0; i < itemCount; i++)
                ((SearchHandler) wrappers.get(i)).cancelSearch();
            pendingItems.clear();
            visibleItems.clear();
            notifyDataSetChanged();
        } else {
            this.query = this.query.trim();
            this.filtering = true;
            this.completedTasks = 0;
            if (searchTask != null)
                searchTask.cancel(true);
            searchTask = new StartSearchTask(this).execute();

        }
    }


   /**
    * When the finish count reaches the wrapper count, a search that merged nothing (filtering
    * still true) clears the old results so an empty list shows, and the service is told that all
    * sources are done. Example: with 3 providers and no results, the third call empties the list;
    * any later call notifies the service again.
    */
   public void onSearchFinished(SearchHandler requestor) {
	   	completedTasks++;
	   	
        if (completedTasks >= wrappers.size()) {
            if (this.filtering) {
                this.filtering = false;
                this.pendingItems.clear();
                this.visibleItems.clear();
                this.notifyDataSetChanged();
            }
        	service.onAllSourcesFinished();

        }
    }

    public void mergeResults(SearchProvider source, String query, int presence, ArrayList result) {
        int startIdx = 0;
        int i;
        // Presence picks one of the four count rows, row 4 - presence, so presence 4 fills row 0
        // and comes first; empty results or presence outside 1 to 4 are ignored.
        if ((result == null) || (result.size() <= 0) || (presence < 1) || (presence > 4)) {
            return;
        }
        else {
            // The first non-empty merge of a new search drops the previous query's results;
            // visibleItems is rebuilt further down.
            if (this.filtering) {
                this.filtering = false;
                this.pendingItems.clear();
            }
            Integer sourceIdx = (Integer) indexById.get(source.getId());

            if (activeSource != null) {
                if (source != activeSource) {
                    // Non-primary provider: for each pending item, the first equal entry is
                    // removed from this result, so items already listed are not added twice; null
                    // slots never match.
                    int k = 0;
                    for (Launchable temp : (LinkedList<Launchable>)pendingItems) {
                        k = 0;
                        while ((k < result.size()) && ((temp == null) || (!temp.equals(result.get(k)))))
                        {
                            k++;
                        }
                        if (k < result.size()) {
                            result.remove(k);
                        }
                    }
                } else {
                    // Primary provider: startIdx sums the totals of the higher-presence rows, each
                    // total being the last entry of its row because row entries are cumulative.
                    for (i = 1; i <= 4 - presence; i++) {
                        startIdx += counts[i * itemCount - 1];
                    }
                    // e is the end of this provider's block in its row, the same point the
                    // insertion below uses; duplicates found before it are dropped from the
                    // result.
                    int e = startIdx + counts[sourceIdx + (4 - presence) * itemCount];
                    int k = 0;
                    for (i = 0; i < e; i++) {
                        Launchable temp = (Launchable) pendingItems.get(i);
                        k = 0;
                        while ((k < result.size()) && ((temp == null) || (!temp.equals(result.get(k)))))
                        {
                            k++;
                        }
                        if (k < result.size()) {
                            result.remove(k);
                        }
                    }
                    // Each remaining primary result nulls the first equal entry anywhere in
                    // pendingItems, so the primary copy wins and the other copy is hidden without
                    // shifting the positions the counts rely on.
                    for (Launchable temp : (ArrayList<Launchable>)result) {
                        k = 0;
                        while (k < pendingItems.size() && ((pendingItems.get(k)) == null || (!temp.equals(pendingItems.get(k)))))
                        {
                            k++;
                        }
                        if (k < pendingItems.size()) {
                            pendingItems.set(k, null);
                        }
                    }
                }
            }

            // The insertion point is the totals of all higher-presence rows plus this row's
            // cumulative count through sourceIdx. Example: 3 providers, presence 3 (row 1), row 0
            // = [2,2,5], row 1 = [0,1,1], sourceIdx 1 gives 5 + counts[4] = 6, so the results go
            // after this row's items from providers 0 and 1.
            startIdx = 0;
            for (i = 1; i <= 4 - presence; i++) {
                startIdx += counts[i * itemCount - 1];
            }
            startIdx += counts[sourceIdx + (4 - presence) * itemCount];
            
            pendingItems.addAll(startIdx, result);

            // Entries from this provider to the end of its row grow by the result size, which
            // keeps them cumulative; in the example, row 1 becomes [0,3,3].
            for (i = (4 - presence) * itemCount + sourceIdx; i < (4 - presence) * itemCount + itemCount; i++) {
                counts[i] += result.size();
            }

            // The rebuild skips the null slots left by the primary-provider pass.
            visibleItems.clear();
            ListIterator t = pendingItems.listIterator();
            Launchable temp;
            while (t.hasNext()) {
            	if ((temp = (Launchable) t.next()) != null) {
                    visibleItems.add(temp);                    
            	}
            }

            // Scrolls the results list back to the top when it already shows a first item.
            if (service.resultsList.getItemAtPosition(0) != null)
            	service.resultsList.setSelection(0);

            this.notifyDataSetChanged();
        }
    }

    public boolean hasItems() {
        return (!visibleItems.isEmpty());
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null rather than throwing.
        return (position < visibleItems.size() ? visibleItems.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Positions at or past the end return -1.
        return (position < visibleItems.size() ? ((Launchable) visibleItems.get(position)).getId() : -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder stored as the view's tag; new rows inflate the layout and
        // cache the icon, title and subtitle views.
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.launchable, null);
            holder = new ItemViewHolder(this);
            LinearLayout textWrapper = ((LinearLayout) convertView.findViewById(R.id.textContainer));
            holder.icon = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.title = (TextView) textWrapper.findViewById(R.id.label);
            holder.subtitle = (TextView) textWrapper.findViewById(R.id.infoText);

            convertView.setTag(holder);
        } else
            holder = (ItemViewHolder) convertView.getTag();
        Launchable res = (Launchable) visibleItems.get(position);
        holder.icon.setImageDrawable(service.getResources()
                .getDrawable(R.drawable.apk));

        // bar_theme (default 3) picks both the border colour of contact icons and the text colour
        // further down.
        int barColor = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()).getInt("bar_theme", 3);

        if (res.getIcon() != null) {
            // Non-contact items, or any item when contact_theme is 0, show the icon as is;
            // contacts otherwise get a circular bordered bitmap, white-bordered for bar themes 0
            // and 3 and black-bordered for the rest.
            if (!(res instanceof ContactItem) && !(res instanceof AppContactItem) ||  PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()).getInt("contact_theme", 0) == 0) {
                holder.icon.setImageDrawable((res.getIcon()).getCurrent());
            }

            else {
                    if (barColor == 0 || barColor == 3)
                    { holder.icon.setImageBitmap(AppUtils.createCircleBorderedBitmap(AppUtils.drawableToBitmap((res.getIcon()).getCurrent()),
                                    Color.WHITE));
                    } else {
                        holder.icon.setImageBitmap(AppUtils.createCircleBorderedBitmap(AppUtils.drawableToBitmap((res.getIcon()).getCurrent()), Color.BLACK));
                    }
            }
            // The item keeps a reference to its icon view, and the row position is stored as the
            // icon's tag for the shared click listener.
            res.setView(holder.icon);

            holder.icon.setTag(position);
            holder.icon.setOnClickListener(service.getIconClickListener());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // Rows without an icon clear the item's view, the tag and the listener, so a recycled
            // row does not keep those of the item it showed before.
            res.setView(null);
            holder.icon.setTag(null);
            holder.icon.setOnClickListener(null);
            holder.icon.setVisibility(View.GONE);
        }

        holder.title.setText(res.getTitle());
        // A font_setting of "default" means the system face and one of the listed names means a
        // bundled asset; any other value is treated as a file path.
        String fontName = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()).getString("font_setting", "RobotoCondensed-Regular.ttf");
        Typeface tf = null;
        try {
            if (fontName.equalsIgnoreCase("default")) {
                tf = Typeface.DEFAULT;
            } else if (fontName.equalsIgnoreCase("timeburner_regular.ttf") ||
                    fontName.equalsIgnoreCase("cnlbold.ttf") ||
                    fontName.equalsIgnoreCase("roboto.ttf") ||
                    fontName.equalsIgnoreCase("Roboto-Bold.ttf") ||
                    fontName.equalsIgnoreCase("RobotoCondensed-Regular.ttf"))
            {
                tf = Typeface.createFromAsset(service.getBaseContext().getAssets(), fontName);
            } else
                tf = Typeface.createFromFile(fontName);
        } catch (Exception e) {
            // Any failure falls back to the bundled RobotoCondensed font and saves it as the
            // setting, so later rows load the asset instead of failing again.
            tf = Typeface.createFromAsset(service.getBaseContext().getAssets(), "RobotoCondensed-Regular.ttf");
            PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()).edit().putString("font_setting", "RobotoCondensed-Regular.ttf").commit();
        }

        holder.title.setTypeface(tf);
        holder.subtitle.setTypeface(tf);

        if (res.getSubtitle() != null) {
            holder.subtitle.setText(res.getSubtitle());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else holder.subtitle.setVisibility(View.GONE);


        // Themes 0 and 3 use the dark-theme primary text colour and themes 1, 2 and 4 the light
        // one; any other value leaves whatever colour a recycled row already had.
        if (barColor == 0 || barColor == 3) {
            holder.subtitle.setTextColor(service.getBaseContext().getResources().getColor(android.R.color.primary_text_dark));
            holder.title.setTextColor(service.getBaseContext().getResources().getColor(android.R.color.primary_text_dark));
        } else if (barColor == 1 || barColor == 4) {
            holder.subtitle.setTextColor(service.getBaseContext().getResources().getColor(android.R.color.primary_text_light));
            holder.title.setTextColor(service.getBaseContext().getResources().getColor(android.R.color.primary_text_light));
        }
        else if (barColor == 2)
        {
            holder.subtitle.setTextColor(service.getBaseContext().getResources().getColor(android.R.color.primary_text_light));
            holder.title.setTextColor(service.getBaseContext().getResources().getColor(android.R.color.primary_text_light));

        }
        return convertView;
    }

}
