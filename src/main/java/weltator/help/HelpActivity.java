package weltator.help;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import weltator.everything.R;

/**
 * Help screens shown in a pager. Back is ignored, so this activity closes only when the
 * "WELTATOR.FINISHINTENT" broadcast reaches finishReceiver.
 */
public class HelpActivity extends ActionBarActivity {

	HelpPagerAdapter adapter;
	ViewPager pager;
	PageIndicator indicator;
	BroadcastReceiver finishReceiver = new FinishReceiver(this);
	
	/**
	 * Empty on purpose: leaving the help screens requires the finish broadcast.
	 */
	@Override
	public void onBackPressed() {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while hiding the action bar is ignored, so the layout is still set.
		try {
			getSupportActionBar().hide();
		} catch(Exception e) {
			
		}
		setContentView(R.layout.help);
		
		// Initialize the ViewPager and set an adapter
		adapter = new HelpPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pagerhelp);
		pager.setAdapter(adapter);
		
		// Bind the title indicator to the ViewPager
		indicator = (TitlePageIndicator)findViewById(R.id.indicatorhelp);
        indicator.setViewPager(pager);
        
        // The cast is needed because the field is typed as PageIndicator, while the styling
        // setters belong to TitlePageIndicator.
        TitlePageIndicator footerIndicator = (TitlePageIndicator)indicator;

		final float density = getResources().getDisplayMetrics().density;

		footerIndicator.setBackgroundColor(0x1833B5E5);
		footerIndicator.setFooterColor(getResources().getColor(R.color.theme_primary));
		// Density converts dp to pixels. At density 2.0 this line is 2px and the 3dp indicator is
		// 6px.
		footerIndicator.setFooterLineHeight(1 * density); //1dp
		footerIndicator.setFooterIndicatorHeight(3 * density); //3dp
		footerIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		footerIndicator.setTextColor(getResources().getColor(R.color.body_text_2));
		footerIndicator.setSelectedColor(getResources().getColor(R.color.body_text_2));
		footerIndicator.setSelectedBold(true);
		footerIndicator.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "cnlbold.ttf"));
	}
	
	@Override
	protected void onPause() {
		// Stop listening for the finish broadcast
		unregisterReceiver(finishReceiver);
		// Unregistering here and registering in onResume keeps the calls paired. The broadcast
		// closes the screen only while it is in the foreground.
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Listen for the broadcast that closes the help screens
		IntentFilter filter = new IntentFilter();
		filter.addAction("WELTATOR.FINISHINTENT");
		registerReceiver(finishReceiver, filter);	
		super.onResume();
	}
	
}
