package weltator.pocketpanel;

import android.app.Service;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import weltator.Utils.RunCounter;
import weltator.everything.Launchable;

/**
 * Handles the search field's go action or enter by opening the top result; other keys are only
 * logged.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final TouchService service;

	SearchEditorActionListener(TouchService service) 
	{
		this.service=service;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent k)
	{
		// the go action or enter opens the first result
		if(actionId == EditorInfo.IME_ACTION_GO ||(k!=null && k.getKeyCode()==KeyEvent.KEYCODE_ENTER))
		 {
			 // Key events can be null for plain editor actions, so every key check below tests for
			 // null first.
			 // Position 0 of the current results adapter; nothing opens when it returns null.
			 Launchable firstResult=(Launchable) service.resultsAdapter.getItem(0);
			 
			if(firstResult!=null)
			{
			InputMethodManager imm = (InputMethodManager) service.getSystemService(Service.INPUT_METHOD_SERVICE);
			if(imm!=null)
			imm.hideSoftInputFromWindow(service.searchBox.getWindowToken(), 0);
			
			service.openItem(firstResult);
			}
			
			new RunCounter(service.getBaseContext()).trackEvent("called from search");
			// The action is consumed even when there was no result to open.
			return true;
		}
	
		// Back, menu, home and app-switch are only logged; the event is not consumed, so default
		// handling continues.
		if(k!=null && k.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			new RunCounter(service.getBaseContext()).trackEvent("back alled from search");
		}
		else
		if(k!=null && k.getKeyCode()==KeyEvent.KEYCODE_MENU)
		{
			new RunCounter(service.getBaseContext()).trackEvent("menu called from search");
		}
		else
		if(k!=null && k.getKeyCode()==KeyEvent.KEYCODE_HOME)
		{
			new RunCounter(service.getBaseContext()).trackEvent("home called from search");
		}
		else
			if(k!=null && k.getKeyCode()==KeyEvent.KEYCODE_APP_SWITCH)
			{
				new RunCounter(service.getBaseContext()).trackEvent("app switcher called from search");
		}
		
		// Every unconsumed action logs this in addition to any key-specific message.
		new RunCounter(service.getBaseContext()).trackEvent("called from search");
		
	return false;
	}

}
