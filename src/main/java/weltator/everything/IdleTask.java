/*
 * Runnable whose run does nothing; SearchHandler submits one from finishSearch.
 */
package weltator.everything;

class IdleTask implements Runnable {

	final SearchHandler owner;
	
	IdleTask(SearchHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {}
}
