/*
 * Shows the preferences from R.xml.settings and starts TouchService on open whenever
 * service_toggle is checked. Later toggle changes go to ServiceToggleListener. Clicking
 * panel_intent or trigger_intent opens LooknFeelEditor or TriggerEditor.
 */
package weltator.pocketpanel;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import weltator.everything.R;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		// Load service state
		CheckBoxPreference servicePreference = (CheckBoxPreference)getPreferenceManager().findPreference("service_toggle");
		if(servicePreference.isChecked()) {
			Intent intent = new Intent(Settings.this, TouchService.class);
			startService(intent);
		}
		servicePreference.setOnPreferenceChangeListener(new ServiceToggleListener(this));
		
		Preference panelIntentPreference = findPreference("panel_intent");
		Preference triggerIntentPreference = findPreference("trigger_intent");
		
		panelIntentPreference.setOnPreferenceClickListener(this);
		triggerIntentPreference.setOnPreferenceClickListener(this);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false rejects the change, so any preference using this listener keeps its old
		// value.
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("panel_intent")) {
			startActivity(new Intent(this, LooknFeelEditor.class));
		} else if(preference.getKey().equals("trigger_intent")) {
			startActivity(new Intent(this, TriggerEditor.class));
		}
		// Returning false leaves the click unconsumed, so the preference's default click handling
		// still runs.
		return false;
	}

}
