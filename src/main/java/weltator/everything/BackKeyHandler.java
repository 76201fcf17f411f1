/*
 * Decides whether a Back press on the search field is consumed. The first down event starts
 * tracking, and the matching uncancelled up event asks the field's interceptor; a true answer
 * consumes the key.
 */
package weltator.everything;

import android.annotation.TargetApi;
import android.view.KeyEvent;

class BackKeyHandler {
	private final SearchTextView searchView;
	
	BackKeyHandler(SearchTextView owner) {
		searchView = owner;
	}
	
	@TargetApi(5)
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        KeyEvent.DispatcherState state = searchView.getKeyDispatcherState();

	        // A null dispatcher state leaves every Back event unconsumed.
	        if (state != null) {
	            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
	                state.startTracking(event, this);
	            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
	            	if (searchView.backKeyInterceptor != null && searchView.backKeyInterceptor.interceptBackKey()) {
	            		return true;
	            	}	            	
	            }
	        }
		}	
		
		return false;
	}

}
