/*
 * Click handler that makes the About screen's sendEmail run with a fixed feedback string.
 */
package weltator.everything;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

	final AboutClass aboutActivity;
	
	FeedbackClickListener(AboutClass owner) {
		aboutActivity = owner;
	}
	
	@Override
	public void onClick(View v) {
		aboutActivity.sendEmail("Feedback - Everything");
	}
}
