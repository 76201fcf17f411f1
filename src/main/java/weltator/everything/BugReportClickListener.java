/*
 * Click handler that makes the About screen's sendEmail run with a fixed bug-report string.
 */
package weltator.everything;

import android.view.View;

class BugReportClickListener implements View.OnClickListener {

	final AboutClass aboutActivity;
	
	BugReportClickListener(AboutClass owner) {
		aboutActivity = owner;
	}
	
	@Override
	public void onClick(View v) {
		aboutActivity.sendEmail("Reporting bug - Everything");
	}
}
