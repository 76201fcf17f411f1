/*
 * Reacts only once an edit is applied, creating a SearchUpdateThread with itself, through which
 * the service is reached, and the new query length; the before and during callbacks do nothing.
 */
package weltator.pocketpanel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches the results on every change of the query; the update touches views, so it runs here on
 * the main thread.
 */
class SearchTextWatcher implements TextWatcher {
  final TouchService service;

  SearchTextWatcher(TouchService t){service = t;}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    new SearchUpdateThread(this, s.length()).run();
  }
}
