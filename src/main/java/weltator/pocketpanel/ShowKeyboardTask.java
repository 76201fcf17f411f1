/*
 * Does nothing when service.getInputMethodManager() returns null. Otherwise it calls showSoftInput
 * on service.searchBox with no flags.
 */
package weltator.pocketpanel;

import android.view.inputmethod.InputMethodManager;

/**
 * Shows the keyboard for the search box.
 */
class ShowKeyboardTask implements Runnable {
  final TouchService service;
  
  ShowKeyboardTask(TouchService t){service = t;}
  
  @Override
  public void run() {
    final InputMethodManager imm = service.getInputMethodManager();
    if (imm != null)
      imm.showSoftInput(service.searchBox,0);
  }
}
