/*
 * The main settings screen ties together the service switch, links to the sub-screens, the premium
 * purchase through IabHelper, a trial countdown and run-count driven help and rate prompts.
 * onCreate wires the views first, then starts billing setup whose inventory listener updates them,
 * then counts the run. The countdown is posted in onResume onto a fresh Handler and removed in
 * onPause, so it only ticks while the screen is visible. A purchase can be requested from outside
 * through the boolean extra "purchase", handled both on creation and in onNewIntent.
 */
package weltator.pocketpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import weltator.Utils.AppUtils;
import weltator.Utils.RunCounter;
import weltator.billing.util.AccountEntry;
import weltator.billing.util.IabHelper;
import weltator.everything.R;
import weltator.help.HelpActivity;

/**
 * Launcher screen: the sidebar switch, the sub-screens, the trial countdown and the premium
 * upgrade.
 */
public class Settings_Activity extends ActionBarActivity {

	/**
	 * Set in onCreate, then disposed and set to null in onDestroy.
	 */
	IabHelper billingHelper;
	List<String> skuList;
	PurchaseFinishedListener purchaseListener;
	boolean isPremium = false;
	boolean isTrialExpired = false;

	private Toolbar toolbar;
	private Handler trialHandler;
	/**
	 * Kept so onPause can remove exactly the runnable that onResume posted.
	 */
	private TrialCountdownRunnable trialUpdater;

	/**
	 * Shows the upgrade offer. Upgrade passes view on to onUpgradeAppButtonClicked.
	 */
	static void showUpgradeDialog(Settings_Activity settingsactivity, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(settingsactivity);
		builder.setTitle("Go Premium");
		builder.setMessage("Upgrade to premium to keep the sidebar after the free trial.");
		builder.setPositiveButton("Upgrade", new UpgradeDialogListener(settingsactivity, view));
		builder.setNegativeButton("Later", null);
		builder.create().show();
	}

	protected Toolbar initToolbar() {
		// The toolbar is looked up and installed only once; if the layout has none, null is
		// returned and the lookup is tried again on the next call.
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
			}
		}
		return toolbar;
	}

	void launchActivity(Intent intent) {
		startActivity(intent);
		// The transition call must follow startActivity so it applies to that launch.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	void scheduleTrialUpdate(Handler h, Runnable r) {
		// Schedules the next update one minute (60000 ms) later on the given handler.
		h.postDelayed(r, 60000);
	}

	void onUpgradeAppButtonClicked(View view) {
		// The view is not read; the purchase attempt runs synchronously on the calling thread.
		new PurchaseRetryRunnable(this).run();
	}

	/**
	 * Reopens this screen with the purchase flow requested.
	 */
	Intent createPurchaseIntent() {
		Intent intent = new Intent(this, Settings_Activity.class);
		// SINGLE_TOP sends the intent to onNewIntent of a running top instance instead of opening
		// a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("purchase", true);
		return intent;
	}

	String getPurchasePayload() {
		String[] accounts = AppUtils.getGoogleAccountNames(getBaseContext());
		// The first account name when the device has at least one.
		return accounts.length > 0 ? accounts[0] : "";
	}

	boolean verifyPurchase(AccountEntry entry) {
		return AppUtils.matchesGoogleAccount(entry, getBaseContext());
	}

	private void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rate");
		builder.setMessage("Enjoying the sidebar? Please take a moment to rate it.");
		builder.setPositiveButton("Rate", new MarketLinkDialogListener(this));
		builder.setNegativeButton("Later", new ShowAtDoubleListener(this));
		builder.create().show();
	}

	private void handlePurchaseRequest(Intent intent) {
		if (intent != null && intent.getBooleanExtra("purchase", false)) {
			// Removing the extra keeps the same intent object from starting the purchase a second
			// time.
			intent.removeExtra("purchase");
			// A null view is fine here, since onUpgradeAppButtonClicked never reads it.
			onUpgradeAppButtonClicked(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);
		initToolbar();

		final SwitchCompat swEnableProf = (SwitchCompat) findViewById(R.id.swEnableProf);
		// The file named package name plus "_preferences" is the one PreferenceManager uses for
		// default preferences, and the switch defaults to off.
		boolean serviceOn = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("service_toggle", false);
		// Stored at once, so the editors that read it with another default see the same state.
		getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("service_toggle", serviceOn).commit();
		swEnableProf.setChecked(serviceOn);
		swEnableProf.setOnCheckedChangeListener(new SettingsServiceToggleListener(this));
		if (serviceOn) {
			// Only the stored state starts the service here; later switch changes go through
			// SettingsServiceToggleListener.
			startService(new Intent(this, TouchService.class));
		}
		View enableRow = findViewById(R.id.set_rowEnable);
		enableRow.setOnClickListener(new ViewClickForwarder(this, enableRow));
		enableRow.findViewById(R.id.cvmainItem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled once the trial is over without premium.
				if (swEnableProf.isEnabled()) {
					swEnableProf.toggle();
				}
			}
		});

		findViewById(R.id.set_rowLooknFeel).setOnClickListener(new SettingsLooknFeelListener(this));
		findViewById(R.id.set_rowTrigger).setOnClickListener(new SettingsTriggerEditorListener(this));
		findViewById(R.id.set_rowPreferences).setOnClickListener(new SettingsPreferencesListener(this));
		findViewById(R.id.set_rowHelp).setOnClickListener(new SettingsHelpListener(this));
		findViewById(R.id.bgoPremium).setOnClickListener(new SettingsClickListener(this));

		// Billing: the views above must exist before setup, since the inventory answer updates them.
		skuList = new ArrayList<String>();
		skuList.add("premiumupgrade_1092.11");
		billingHelper = new IabHelper(this, new InventoryQueryListener(this));
		purchaseListener = new PurchaseFinishedListener(this);
		billingHelper.startSetup(new BillingSetupListener2(this));

		RunCounter counter = new RunCounter(getBaseContext());
		// The first run opens help instead of the rate check, so the rate dialog never appears on
		// the first run.
		if (counter.incrementRunAndCheckFirst()) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (counter.getRunCount() == PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("showAt", 10)) {
			showRateDialog();
		}

		handlePurchaseRequest(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this newest intent.
		setIntent(intent);
		handlePurchaseRequest(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		long installTime = AppUtils.getInstallTimestamp(getBaseContext());
		String installDate = DateFormat.getDateTimeInstance().format(new Date(installTime));
		// A new Handler each resume, bound to the main looper because onResume runs there.
		trialHandler = new Handler();
		trialUpdater = new TrialCountdownRunnable(this, installTime, (TextView) findViewById(R.id.tvTrial), installDate,
				(ImageView) findViewById(R.id.ivTrial), trialHandler);
		// post runs the first update at once instead of waiting for the first minute.
		trialHandler.post(trialUpdater);
	}

	@Override
	protected void onPause() {
		if (trialHandler != null) {
			// Stops the countdown while paused; the null check covers a pause before any resume.
			trialHandler.removeCallbacks(trialUpdater);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("About").setOnMenuItemClickListener(new AboutMenuListener(this));
		menu.add("Rate").setOnMenuItemClickListener(new RateAppMenuListener(this));
		menu.add("Purchase").setOnMenuItemClickListener(new PurchaseMenuListener(this));
		return super.onCreateOptionsMenu(menu);
	}
}
