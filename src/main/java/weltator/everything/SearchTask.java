/*
 * Runs one provider search on a pool thread and posts the result to the owning handler as a what=1
 * message. cancel nulls the result's query, so the handler ignores that reply.
 */
package weltator.everything;

import android.os.Message;

class SearchTask implements Runnable {
	final SearchHandler owner;
	
	private SearchResult result;
	
	private String query;
	
	private int mode;
	
	private int offset;
	private int maxResults;
	
	public SearchTask(SearchHandler owner, String query, int mode,
									int offset, int maxResults) {
		this.owner = owner;
		
		this.result = new SearchResult(owner);
		this.query 	= query;
		
		this.mode 	= mode;
		
		this.offset 	= offset;
		this.maxResults = maxResults;
		
		result.query = this.query;
		// The match mode is also the presence level passed to mergeResults.
		result.presence = this.mode;
	}
	
	public void cancel() {
		result.query = null;
	}
	
	@Override
	public void run() {
		// This runs even after cancel; only the query check in the handler discards the items.
		result.items = owner.provider.search(query, mode, offset, maxResults);
		
		Message reply = owner.obtainMessage();
		
		reply.what 	= 1;
		reply.obj 	= result;
		reply.sendToTarget();		
	}
}
