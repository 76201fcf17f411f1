/*
 * Background task that asks each of the adapter's first itemCount wrappers to start a search,
 * using the adapter's query lowered in the current locale.
 */
package weltator.everything;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

class StartSearchTask extends AsyncTask<Void, Void, Void> {

	final LaunchableAdapter adapter;
	StartSearchTask(LaunchableAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... params) {
    	// Any one wrapper's failure is swallowed so the rest still start, and the query is lowered
    	// again for each wrapper.
    	for (int i = 0; i < adapter.itemCount; i++)
	    		try {
            	((SearchHandler) adapter.wrappers.get(i)).startSearch(adapter.query.toLowerCase(adapter.service.getResources()
                        .getConfiguration().locale));
	    		} catch (Exception e) {}
    	return null;
    }
}
