/*
 * Runs a provider's search as a chain of SearchTasks on one static pool. Each reply is merged into
 * the adapter on this handler's thread, and then the next page or stage is launched or the search
 * finishes. The pool's core size is one more than a counter that each constructor raises and each
 * finishSearch lowers, clamped to 1..6.
 */
package weltator.everything;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchHandler extends Handler {
	private static final AtomicInteger threadCounter = new AtomicInteger(0);
	
	/**
	 * Holds up to 14 waiting tasks; when it is full and 6 threads are busy, the oldest queued task
	 * is dropped to admit the new one.
	 */
	private static final BlockingQueue workQueue 
		= new ArrayBlockingQueue<Runnable>(14);

	private static final ThreadFactory threadFactory 
		= new SearcherThreadFactory(); 
	
	private static final ThreadPoolExecutor executor
		= new ThreadPoolExecutor(1, 6, 10, TimeUnit.SECONDS,
				workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
	
	private final LaunchableAdapter callback;
	final SearchProvider provider;
	private SearchTask currentTask;
	
	private String query;
	
	private int offset;
	private int stage;
	private int totalResults;
	
	private static void setPoolSize(int size) {
		if (size < 1) {
			size = 1;
		}
		
		if (size > 6) {
			size = 6;
		}
		
		executor.setCorePoolSize(size);
	}
	
	public void finishSearch() {
		setPoolSize(1 + threadCounter.decrementAndGet());
		
		executor.execute(new IdleTask(this));
	}
	
	public SearchHandler(SearchProvider provider, LaunchableAdapter callback) {		
		setPoolSize(1 + threadCounter.incrementAndGet());
		
		this.provider = provider;
		this.callback = callback;
	}
	
	public void startSearch(String query) {
		if (currentTask != null) {
			// remove keeps a queued task from starting; cancel clears its result query, so a reply
			// from an already running task is dropped.
			executor.remove(currentTask);
			currentTask.cancel();
			currentTask = null;
		}
		
		this.query = query;
		
		totalResults 	= 0;
		// The stage is also passed to each task as its match mode.
		stage			= 4;
		offset			= 0;
		
		launchTask();
	}
	

	
	public void cancelSearch() {
		query = null;
		
		if (currentTask != null) {
			executor.remove(currentTask);
			currentTask.cancel();
			currentTask = null;
		}
	}

	protected void launchTask() {
		// Example: a limit of 20 with 12 results so far asks the task for at most 8.
		int maxResults = provider.getLimit() - totalResults;
		
		currentTask = new SearchTask(this, query, stage, offset, maxResults);
		executor.execute(currentTask);
	}

	@Override
	public void handleMessage(Message msg) {						
		SearchResult result = (SearchResult) msg.obj;
		
		if (msg.what == 1 && result.query != null) {
			callback.mergeResults(provider, result.query, result.presence, result.items);
			
			final int newSize 	 	= (result.items != null) ? result.items.size() : 0;
					
			totalResults += newSize;
			
			// Fewer than 8 items moves to the stage IndexMapper gives and restarts at offset 0; a
			// full page advances the offset instead.
			if (newSize < 8) {
				stage	= IndexMapper.toIndex(stage);
				offset 	= 0;
			} else {
				offset += newSize;
			}
			
			// Searching goes on only while the stage is at least the provider mode and the total
			// is still under the limit.
			final boolean finished 	= (stage >= provider.getMode() 
										&& totalResults < provider.getLimit()) ? false : true;
			
			if (finished) {
				callback.onSearchFinished(this);
			} else {
				launchTask();
			}
		}
	}	
}
