package weltator.pocketpanel;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import weltator.Utils.RunCounter;
import weltator.everything.Launchable;

/**
 * Enter or d-pad center opens the first result on key down and consumes both down and up; other
 * keys pass through.
 */
class SearchKeyListener implements View.OnKeyListener
{
	final TouchService service;
	
	SearchKeyListener(TouchService service)
	{
		this.service=service;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{			
		 // enter opens the first result
		 if(keyCode == KeyEvent.KEYCODE_ENTER  ||keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
		 {
			// Position 0 of the current results adapter; nothing opens when it returns null.
			Launchable firstResult=(Launchable) service.resultsAdapter.getItem(0);
			
			if(firstResult!=null && event.getAction()==KeyEvent.ACTION_DOWN)
			{
			InputMethodManager imm = service.getInputMethodManager();
			
			if(imm!=null)
			imm.hideSoftInputFromWindow(service.searchBox.getWindowToken(), 0);
		
			service.openItem(firstResult);
			}
			
			// Logged on both paths, consumed or not.
			new RunCounter(service.getBaseContext()).trackEvent("called from searchtext");
			return true;
		}
		new RunCounter(service.getBaseContext()).trackEvent("called from searchtext");
		return false;
		
	}
	
}
