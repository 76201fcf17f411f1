/*
 * Turns a number of seconds into readable text. The float overload spells out days, hours and
 * minutes and drops the leading zero units. The long overload keeps only the largest nonzero unit,
 * as a short suffix.
 */
package weltator.Utils;

public class DurationFormatter {
	/**
	 * Values are rounded down at each unit. For example 90061 seconds gives 25 hours and 1 minute,
	 * which is shown as 1 Day(s) 1 Hour(s) 1 Minute(s).
	 */
	public static String formatDuration(float durationInSeconds){
		int durationHours = (int) (durationInSeconds / 3600);
		int durationMinutes = (int) (durationInSeconds % 3600) / 60;
		int days = 0;
		if(durationHours>=24){
			days = durationHours/24;
			durationHours = durationHours%24;
		}
		if(days!=0){
			return days+" Day(s) "+durationHours+" Hour(s) "+durationMinutes+" Minute(s)";
		}else if(durationHours!=0){
			return durationHours+" Hour(s) "+durationMinutes+" Minute(s)";
		}else{
			return durationMinutes+" Minute(s)";
		}
	}
	/**
	 * Smaller units are dropped and the result is rounded down: 3700 gives 1h, 125 gives 2m and 59
	 * gives 59s.
	 */
	public static String formatDuration(long durationInSeconds){
		int durationHours = (int) (durationInSeconds / 3600);
		int remainingSeconds = (int) (durationInSeconds % 3600);
		
		long durationSeconds = (remainingSeconds) % 60;
		int durationMinutes = remainingSeconds / 60;
		int days = 0;
		if(durationHours>=24){
			days = durationHours/24;
			durationHours = durationHours%24;
		}
		if(days!=0){
			return days+"d";
		}else if(durationHours!=0){
			return durationHours+"h";
		}else if(durationMinutes!=0){
			return durationMinutes+"m";
		}else{
			return durationSeconds+"s";
		}
	}
}
