/*
 * Hides the soft keyboard whenever the results list changes scroll state, after clearing the
 * search box focus and passing the list to TouchService.handleListScroll.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ScrollKeyboardHider implements AbsListView.OnScrollListener
  {
  final TouchService service;
  
  ScrollKeyboardHider(TouchService service)
  {
  this.service=service;
  }
      /**
       * Per-frame scroll positions are not used; only state changes trigger work.
       */
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {}
      
      /**
       * Runs on every state change, including the return to idle, not only when scrolling starts.
       */
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
       
	      // Focus, list handling and keyboard hiding are each skipped when their view is null.
	      if(service.searchBox!=null)
	      service.searchBox.clearFocus();
	      if(service.resultsList!=null)
	      TouchService.handleListScroll(service.resultsList);
	      if(service.searchBox!=null)
      	  ((InputMethodManager)service.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(service.searchBox.getWindowToken(), 0);
      	
      }
  }
