package weltator.pocketpanel;

import android.view.View;

import weltator.everything.Launchable;

/**
 * The view's tag must hold the adapter position as an Integer; a null tag throws on unboxing.
 */
class FavoriteClickListener implements View.OnClickListener {
  final TouchService service;
  
  FavoriteClickListener(TouchService t){service = t;}
  
  @Override
  public void onClick(View v) {
    int tag = (Integer)v.getTag();
    Launchable si = (Launchable) service.resultsAdapter.getItem(tag);
    // The favorite is only updated when the item is openable, sort mode is "2" and it is already a
    // favorite.
    if ((si.isOpenableFrom() != false)&&(service.prefs.getString("favSortMode","2").equalsIgnoreCase("2"))&&(service.favoritesAdapter.isStarred(si)))
      service.favoritesAdapter.updateResults(si,true, false,true);
   // Hides the panel in every case.
   service.hidePanel();
  }
}
