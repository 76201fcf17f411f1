/*
 * Re-runs the adapter's stored query whenever a provider it is registered on reports a content
 * change, but only if that query is non-empty.
 */
package weltator.everything;

import android.database.ContentObserver;
import android.os.Handler;

class AdapterObserver extends ContentObserver {

    final LaunchableAdapter adapter;

    public AdapterObserver(LaunchableAdapter launchableAdapter, Handler handler) {
        super(handler);
        adapter = launchableAdapter;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(adapter.query!=null && adapter.query.length() > 0)
        	adapter.search(adapter.query);
    }

}
