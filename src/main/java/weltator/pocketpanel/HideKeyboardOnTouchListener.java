/*
 * Touch listener that hides the soft keyboard bound to the search box's window on every touch
 * event.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
  final TouchService service;
  
  HideKeyboardOnTouchListener(TouchService t){
    service = t;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    InputMethodManager imm = (InputMethodManager)service.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (imm!=null)
    imm.hideSoftInputFromWindow(service.searchBox.getWindowToken(),0);
    // Returning false leaves the event unconsumed, so the touched view still scrolls or clicks as
    // normal.
    return false;
  }
}
