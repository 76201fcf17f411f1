/*
 * Settings screen built from the preferences XML. Every stored change, whatever its key,
 * broadcasts WELTATOR.RESTART and sets an OK result that flags the change. Chosen entries also get
 * a RestartListener, and favourite sorting is wired to two further listeners. Back, the home
 * button and destruction all leave through closeWithTransition, which adds a slide animation.
 */
package weltator.everything;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	public static boolean restartOnResume = true; 
	public static boolean hasChanges = false;	
	
	/**
	 * Calling overridePendingTransition right after finish makes this close use the slide pair
	 * instead of the default animation.
	 */
	private void closeWithTransition() {
		finish();			
        overridePendingTransition(
        				R.anim.slide_in_right, 
        				R.anim.slide_out_left);
	}
	
	/**
	 * findPreference gives null for a key that is not in the XML; the check skips such keys
	 * instead of throwing.
	 */
	void attachChangeListener(Preference pref) {
		if (pref != null)
			pref.setOnPreferenceChangeListener(new RestartListener(this));
	}
	
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onBackPressed() {
		closeWithTransition();
	}

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          addPreferencesFromResource(R.xml.preferences);
          
          // After this, every write to these shared preferences, under any key, calls
          // onSharedPreferenceChanged.
          getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
          
          attachChangeListener(findPreference("searchApps"));
          attachChangeListener(findPreference("appsNumSuggestions"));
          attachChangeListener(findPreference("appsPatternMatchingLevel"));
          
          attachChangeListener(findPreference("searchContacts"));
          attachChangeListener(findPreference("contactsNumSuggestions"));
          attachChangeListener(findPreference("contactsPatternMatchingLevel"));
          
          attachChangeListener(findPreference("allContactGroups"));
          attachChangeListener(findPreference("contactPhotos"));
          
          attachChangeListener(findPreference("searchBookmarks"));
          attachChangeListener(findPreference("bookmarksNumSuggestions"));
          attachChangeListener(findPreference("bookmarksPatternMatchingLevel"));
          
          attachChangeListener(findPreference("searchArtists"));
          attachChangeListener(findPreference("artistsNumSuggestions"));
          attachChangeListener(findPreference("artistsPatternMatchingLevel"));
          
          attachChangeListener(findPreference("searchAlbums"));
          attachChangeListener(findPreference("albumsNumSuggestions"));
          attachChangeListener(findPreference("albumsPatternMatchingLevel"));
          
          attachChangeListener(findPreference("searchSongs"));
          attachChangeListener(findPreference("songsNumSuggestions"));
          attachChangeListener(findPreference("songsPatternMatchingLevel"));

          attachChangeListener(findPreference("showSoftKeyboard"));
          attachChangeListener(findPreference("clearSearchTextOnResume"));
          
          // sortfavItems starts enabled only when favSortMode holds "3", compared ignoring case;
          // later changes of the mode go to SortChangeListener.
          findPreference("sortfavItems").setEnabled(((ListPreference) findPreference("favSortMode")).getValue().equalsIgnoreCase("3"));
          
          findPreference("favSortMode").setOnPreferenceChangeListener(new SortChangeListener(this));
          findPreference("sortfavItems").setOnPreferenceClickListener(new SortFavClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
    	closeWithTransition();
    	super.onDestroy();
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// The action bar's home item closes with the same slide as Back, and the event still goes
    	// to the superclass.
    	if (item.getItemId() == android.R.id.home) {
    		closeWithTransition();
    	}
    	
    	return super.onMenuItemSelected(featureId, item);
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Intent preferencesChanged = new Intent();
		
		// Turning searchHistory on adds searchHistory=false to the result; turning it off adds
		// nothing.
		if (key.equals("searchHistory")) {
			if (prefs.getBoolean(key, false) == true) {
				preferencesChanged.putExtra("searchHistory", false);
			}
		}
		
		sendBroadcast(new Intent("WELTATOR.RESTART"));			
		preferencesChanged.putExtra("prefsChanged", true);
		
		// Each call builds a fresh intent, so the result reflects only the last change; for
		// example, switching searchHistory on and then changing any other key leaves only
		// prefsChanged=true.
		setResult(RESULT_OK, preferencesChanged);		
	}
}
