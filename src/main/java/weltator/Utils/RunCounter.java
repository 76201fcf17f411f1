/*
 * Counts app launches in the default shared preferences under run_count.
 */
package weltator.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class RunCounter {

	private Context context;
	
	public RunCounter(Context context) {
		super();
		this.context = context;
	}
	
	public int getRunCount()
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("run_count", 0);
	}
	
	/**
	 * Writes the stored count plus one with a synchronous commit, then reads it back. It returns
	 * true only when the count is now 1, that is, when it was 0 or absent before.
	 */
	public boolean incrementRunAndCheckFirst()
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("run_count", PreferenceManager.getDefaultSharedPreferences(context).getInt("run_count", 0)+1).commit();
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("run_count", 0)==1;
	}
	
	public static void logEvent(String event)
	{
	}
	public void trackEvent(String category)
	{
	}
	
	
}
