/*
 * Click handler that builds a dialog with DialogBuilder, using the About screen as its context,
 * and shows it at once.
 */
package weltator.everything;

import android.view.View;

import weltator.Utils.DialogBuilder;

class LicenseClickListener implements View.OnClickListener {

	final AboutClass aboutActivity;
	
	LicenseClickListener(AboutClass owner) {
		aboutActivity = owner;
	}
	
	@Override
	public void onClick(View view) {		
		new DialogBuilder(aboutActivity).create().show();
	}
}
