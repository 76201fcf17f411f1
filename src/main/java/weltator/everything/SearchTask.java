package weltator.everything;

import android.os.Message;

class SearchTask implements Runnable {
	final SearchHandler owner;
	
	private SearchResult result;
	
	private String query;
	
	private int pageSize;
	
	private int offset;
	private int maxResults;
	
	public SearchTask(SearchHandler owner, String query, int pageSize,
									int offset, int maxResults) {
		this.owner = owner;
		
		this.result = new SearchResult(owner);
		this.query 	= query;
		
		this.pageSize 	= pageSize;
		
		this.offset 	= offset;
		this.maxResults = maxResults;
		
		result.query = this.query;
		// The page size also serves as the position passed to mergeResults.
		result.position = this.pageSize;
	}
	
	public void cancel() {
		// The search itself still runs. A null query makes handleMessage discard the reply.
		result.query = null;
	}
	
	@Override
	public void run() {
		// Runs on a pool thread. The reply is handled on the handler's own thread.
		result.items = owner.provider.search(query, pageSize, offset, maxResults);
		
		Message reply = owner.obtainMessage();
		
		reply.what 	= 1;
		reply.obj 	= result;
		reply.sendToTarget();		
	}
}
