/*
 * Builds one help page per index: 0 welcome, 1 swipe hint, 2 long-press tips and 3 start. Each
 * page is inflated into the shared view field and styled with the bundled bold font. The index is
 * set by newInstance and kept across recreation through the saved-state bundle, because it lives
 * in a plain field. The buttons on the first and last pages get listeners that read view's context
 * to broadcast the finish action. The swipe page reads the bar side from default preferences and
 * animates arrows in the direction the user must swipe.
 */
package weltator.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import weltator.everything.R;

public final class HelpFragment extends Fragment{

    /**
     * A fragment recreated by the system without saved state keeps this 0 and shows the welcome
     * page.
     */
    private int pageIndex = 0;
    /**
     * Assigned in onCreateView before any listener is attached, so a button click always finds an
     * inflated view here.
     */
    View view;

    /**
     * The index is stored in a field rather than in fragment arguments, so only
     * onSaveInstanceState and onCreate carry it through recreation.
     */
    public static HelpFragment newInstance(int page) {
    	HelpFragment fragment = new HelpFragment();
        fragment.pageIndex = page;
        return fragment;
    }

	/**
	 * Reads the view field, so it must run after the welcome layout has been inflated into it.
	 */
	private void setupWelcomeView() {
		final Typeface cnl = Typeface.createFromAsset(view.getContext().getAssets(), "cnlbold.ttf");
		((TextView)view.findViewById(R.id.tvwelcomeName)).setTypeface(cnl);
		((TextView)view.findViewById(R.id.tvwelcomeSwipe)).setTypeface(cnl);
		((TextView)view.findViewById(R.id.tvwelcometext)).setTypeface(cnl);
		((Button)view.findViewById(R.id.bwelcome)).setTypeface(cnl);
		((Button)view.findViewById(R.id.bwelcome)).setOnClickListener(new WelcomeButtonListener(this));
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the page index saved by onSaveInstanceState().
        if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")) {
        	pageIndex = savedInstanceState.getInt("TestFragment:Content");
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
      // The fallback layout shows the index as text. It is built on every call but returned only
      // when pageIndex is outside 0 to 3.
      TextView text = new TextView(getActivity());
      text.setGravity(Gravity.CENTER);
      text.setText("" + pageIndex);
      // Scales the size by screen density: at a density of 2 the value passed is 40.
      text.setTextSize(20 * getResources().getDisplayMetrics().density);
      text.setPadding(20, 20, 20, 20);

      LinearLayout layout = new LinearLayout(getActivity());
      layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      layout.setGravity(Gravity.CENTER);
      layout.addView(text);
      
      Typeface cnl = Typeface.createFromAsset(getActivity().getAssets(), "cnlbold.ttf");
      // Opens the same file that PreferenceManager.getDefaultSharedPreferences uses, where the
      // editor stores bar settings.
      SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
      // The result is inverted: with bar_isleft unset or false, the bar is on the right and the
      // user swipes left, so isLeftSwipe is true.
      boolean isLeftSwipe = !prefs.getBoolean("bar_isleft", false);
      
      switch(pageIndex) {
      	case 0:
      		view = inflater.inflate(R.layout.welcome, container, false);
      		setupWelcomeView();
      		return view;
      	case 1:
      		view = inflater.inflate(R.layout.swipehelp, container, false);
        	((TextView)view.findViewById(R.id.tvhelp2)).setTypeface(cnl);
        	ObjectAnimator animator;
        	final View swipeArrows;
        	// Left swipes show the left arrow pair and hide the right pair; the else branch
        	// mirrors this.
        	if(isLeftSwipe) {
        		swipeArrows = view.findViewById(R.id.ivleftSwipe);
        		((ImageView)view.findViewById(R.id.ivleftSwipe)).setVisibility(View.VISIBLE);
        		((ImageView)view.findViewById(R.id.ivSwipe2)).setVisibility(View.VISIBLE);
        		((ImageView)view.findViewById(R.id.ivSwipe1)).setVisibility(View.INVISIBLE);
        		((ImageView)view.findViewById(R.id.ivrightSwipe)).setVisibility(View.INVISIBLE);
        		// Slides the arrows 250 px to the left over 1300 ms.
        		animator = ObjectAnimator.ofFloat(swipeArrows, "translationX", 0, -250).setDuration(1300);
        	} else {
        		swipeArrows = view.findViewById(R.id.ivrightSwipe);
        		((ImageView)view.findViewById(R.id.ivrightSwipe)).setVisibility(View.VISIBLE);
        		((ImageView)view.findViewById(R.id.ivSwipe1)).setVisibility(View.VISIBLE);
        		((ImageView)view.findViewById(R.id.ivSwipe2)).setVisibility(View.INVISIBLE);
        		((ImageView)view.findViewById(R.id.ivleftSwipe)).setVisibility(View.INVISIBLE);
        		// Slides the arrows 250 px to the right over 1300 ms.
        		animator = ObjectAnimator.ofFloat(swipeArrows, "translationX", 0, 250).setDuration(1300);
        	}
        	// Each cycle jumps back to the start position.
        	animator.setRepeatCount(ObjectAnimator.INFINITE);
        	animator.setRepeatMode(ObjectAnimator.RESTART);
        	// The infinite animation starts again each time the view is created.
        	animator.start();
        	
      		return view;
      	case 2:
      		view = inflater.inflate(R.layout.longpresshelp, container, false);
      		((TextView)view.findViewById(R.id.tvlongpress)).setTypeface(cnl);
      		((TextView)view.findViewById(R.id.tvstaritems)).setTypeface(cnl);
      		((TextView)view.findViewById(R.id.tvcustomise)).setTypeface(cnl);
      		
      		return view;
      	case 3:
      		view = inflater.inflate(R.layout.starthelp, container, false);
      		((TextView)view.findViewById(R.id.tvStart1)).setTypeface(cnl);
      		((TextView)view.findViewById(R.id.tvStart2)).setTypeface(cnl);
      		((Button)view.findViewById(R.id.bStart)).setTypeface(cnl);
      		((Button)view.findViewById(R.id.bStart)).setOnClickListener(new StartButtonListener(this));
      		return view;
      }	
      
      return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putInt("TestFragment:Content", pageIndex);
    }
}
