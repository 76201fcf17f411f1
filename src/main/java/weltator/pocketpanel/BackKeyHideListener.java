/*
 * Handles the back key for the panel by closing the soft keyboard, hiding the panel when there is
 * nothing to keep on screen, and dropping search focus. It sets service.backKeyBlocked and posts
 * ResetBackFlagTask to clear it 300 ms later, which keeps BackKeyListener from acting on the same
 * press.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackKeyHideListener implements android.view.View.OnKeyListener{
  final TouchService service;
  
  BackKeyHideListener(final TouchService t){
    service = t;
  }
  
  @Override
  public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    boolean handled = false;
    // There is no action check, so both the down and the up event of one press run this block.
    if (KeyEvent.KEYCODE_BACK == keyCode)
    {   
      service.backKeyBlocked = true;
      final InputMethodManager imm = (InputMethodManager)service.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if ((imm.isAcceptingText()) ||
          imm.isActive() ||
          imm.isActive(service.searchBox) ||
          (imm.isFullscreenMode()))
        imm.hideSoftInputFromWindow(service.searchBox.getWindowToken(),0);
      // The panel hides when the results list is empty or the search text is empty; otherwise it
      // stays open and only loses focus.
      if ((service.resultsList.getAdapter().getCount() == 0) || (service.searchBox.getText().toString().length()==0))
          service.hidePanel();
      if (service.searchBox!=null)  service.searchBox.clearFocus();
      if ((service.resultsList != null)&&(service.resultsList.getAdapter().getCount() != 0))
        TouchService.resetListScroll(service.resultsList);
      new Handler().postDelayed(new ResetBackFlagTask(this), 300);
      handled = true;
    }
    return handled;
  }
}
