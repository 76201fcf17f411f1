/*
 * Click handler that empties the service's search box by setting its text to an empty string.
 */
package weltator.pocketpanel;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener{
  final TouchService service;
  
  ClearSearchClickListener(TouchService t){service = t;}
  
  @Override
  public void onClick(View v) {
    service.searchBox.setText("");
  }
}
