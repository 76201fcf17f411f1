/*
 * About screen: shows the installed version name and hands each of four buttons a listener object
 * built with this activity. sendEmail has package visibility, so classes in the same package can
 * open a mail app addressed to the support address.
 */
package weltator.everything;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;
import android.widget.Toast;

public class AboutClass extends ActionBarActivity {

	/**
	 * Opens a mail app addressed to the support address with the given subject.
	 */
	void sendEmail(String subject) {
		// ACTION_SENDTO with a mailto uri limits the offered apps to those that handle mail
		// addresses.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.about_support_email)));
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		try {
			// If no activity can be started, the exception is caught and a short toast is shown
			// instead.
			startActivity(Intent.createChooser(email, getResources().getString(R.string.about_send_email)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getBaseContext(), R.string.about_no_email_app, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		// Stays empty if the package lookup fails, so the label still shows, just with a blank
		// version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.tvAboutVersion)).setText(getResources().getString(R.string.about_version, version));

		findViewById(R.id.bBugReport).setOnClickListener(new BugReportClickListener(this));
		findViewById(R.id.bFeedback).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.bLicenses).setOnClickListener(new LicenseClickListener(this));
		findViewById(R.id.bRateApp).setOnClickListener(new RateAppClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Finishes with the same slide transition the color picker uses, set right after finish so
		// that it applies to this exit.
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
