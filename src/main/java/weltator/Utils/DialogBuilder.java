/*
 * Holds an activity and, on each create call, builds a new AlertDialog whose title, message and
 * single button all come from string resources.
 */
package weltator.Utils;

import android.app.Activity;
import android.app.AlertDialog;

import weltator.everything.R;

/**
 * Builds the dialog that lists the libraries the app uses with their licences.
 */
public class DialogBuilder {

	private Activity activity;

	public DialogBuilder(Activity activity) {
		super();
		this.activity = activity;
	}

	public AlertDialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.licences_title);
		builder.setMessage(R.string.licences_text);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton(R.string.licences_ok, null);
		// The dialog is returned but not shown, so the caller must show it.
		return builder.create();
	}
}
