package weltator.pocketpanel;

import android.view.View;
import android.widget.AbsListView;

/**
 * Switches results between the filtered search and the favorites according to the query length.
 */
class SearchUpdateThread extends Thread
{
	final SearchTextWatcher watcher;
	final int queryLength;
	
	SearchUpdateThread(SearchTextWatcher watcher,int queryLength)
	{
		this.watcher=watcher;
		this.queryLength=queryLength;	
	}
	
	@Override
	public void run()
	{
		try
		{
			
			// Results are refreshed before the adapter is swapped and filtered.
			watcher.service.refreshResults();
			
			// a non-empty query shows the filtered search results, otherwise the starred items
			if( queryLength>0) 	
			{
	    		watcher.service.setResultsAdapter(watcher.service.searchAdapter);
	    		watcher.service.searchAdapter.search(watcher.service.searchBox.getText().toString());
	    		watcher.service.clearButton.setVisibility(View.VISIBLE);
	    		
			}
			else 	
			{
	    		watcher.service.setResultsAdapter(watcher.service.favoritesAdapter);
	    		// A null filter is applied while favorites are shown.
	    		watcher.service.searchAdapter.search(null);
	    		watcher.service.clearButton.setVisibility(View.INVISIBLE);	
			}
			
		}
		catch (Exception e) 
	    {
		// On failure the thread returns early, skipping the transcript-mode change.
		e.printStackTrace();
	    	return;
		}
		
	    try
	    {	
	    	watcher.service.resultsList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);	
	    }
	    catch(Exception e)
	    {
	    	
	    }
       
	}
	
}
