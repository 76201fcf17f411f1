/*
 * Key listener for the results list. Back hides the panel or only the keyboard, Home, Menu and the
 * volume keys are swallowed and logged, and back presses are ignored while BackKeyHideListener
 * holds service.backKeyBlocked set.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import weltator.Utils.RunCounter;

class BackKeyListener implements android.view.View.OnKeyListener{
  final TouchService service;
  
  BackKeyListener(final TouchService t){
    service = t;
  }
  
  @Override
  public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    boolean handled = false;
    // Back is consumed even while blocked, so no other listener sees it.
    if (KeyEvent.KEYCODE_BACK == keyCode)
    {   
      if (service.backKeyBlocked == false)  /* prevent re-entrancy on back key */
      {
        final InputMethodManager imm = (InputMethodManager)service.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // With empty search text or an unfocused search box the panel closes; otherwise only the
        // keyboard is hidden and the panel stays.
        if ((service.searchBox.getText().toString().length()==0)||(service.searchBox.hasFocus()==false))
          service.hidePanel();
        else imm.hideSoftInputFromWindow(service.searchBox.getWindowToken(),0);
      }
      handled = true;
    }
    else if (KeyEvent.KEYCODE_HOME == keyCode)
    {
     // Home, Menu and both volume keys are consumed and only logged.
     handled = true; 
     new RunCounter(service.getBaseContext()).trackEvent("called from listview home");
    }
    else if (KeyEvent.KEYCODE_MENU == keyCode)
    {
      new RunCounter(service.getBaseContext()).trackEvent("called from listview menu");
      handled = true;
    }
    else if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) || (KeyEvent.KEYCODE_VOLUME_UP == keyCode))
    {
      new RunCounter(service.getBaseContext()).trackEvent("called from listview but isn't backkey");
      handled = true;
    }
    else new RunCounter(service.getBaseContext()).trackEvent("called from listview but isn't backkey");
    return handled;
  }
  
}
