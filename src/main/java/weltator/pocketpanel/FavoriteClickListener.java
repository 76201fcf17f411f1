/*
 * Click handler for a favorite entry: the clicked view's tag holds its adapter position, which is
 * used to fetch the Launchable. The panel hides after every click.
 */
package weltator.pocketpanel;

import android.view.View;

import weltator.everything.Launchable;

class FavoriteClickListener implements View.OnClickListener {
  final TouchService service;
  
  FavoriteClickListener(TouchService t){service = t;}
  
  @Override
  public void onClick(View v) {
    int position = (Integer)v.getTag();
    Launchable item = (Launchable) service.resultsAdapter.getItem(position);
    // Favorites are updated only for an openable, starred item while favSortMode is "2", its
    // default.
    if ((item.isOpenableFrom() != false)&&(service.prefs.getString("favSortMode","2").equalsIgnoreCase("2"))&&(service.favoritesAdapter.isStarred(item)))
      service.favoritesAdapter.updateResults(item,true, false,true);
   service.hidePanel();
  }
}
