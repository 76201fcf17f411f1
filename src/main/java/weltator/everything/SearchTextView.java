/*
 * Search text field that records its starting default text color and uses 20 sp text from
 * Honeycomb on. It offers Back presses to a TouchService interceptor before the input method sees
 * them.
 */
package weltator.everything;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import weltator.pocketpanel.TouchService;

public class SearchTextView extends EditText {
	
	private int defaultTextColor;
	
	// Need an interceptor for the back key
	private BackKeyHandler backKeyHandler;	
	/**
	 * BackKeyHandler reads this directly; while it is null, Back is never consumed there.
	 */
	TouchService backKeyInterceptor;
	
	public SearchTextView(Context context) {
		super(context);
		
		// Read once at construction, so later color changes do not alter what getDefaultTextColor
		// returns.
		defaultTextColor = getTextColors().getDefaultColor();
	
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	setTextSize(20f);
        }	
	}

	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		defaultTextColor = getTextColors().getDefaultColor();
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	setTextSize(20f);
        }

	}
	
	public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		defaultTextColor = getTextColors().getDefaultColor();
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	setTextSize(20f);
        }
	}
	

	public int getDefaultTextColor() {
		return defaultTextColor;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (Build.VERSION.SDK_INT >= 5) {
			// The handler is created on the first key event; when it consumes Back, the default
			// pre-IME handling is skipped.
			if (backKeyHandler == null) {
				backKeyHandler = new BackKeyHandler(this);
			}
			
			if (backKeyHandler.handleBackKey(keyCode, event)) { 
				return true;
			}
		}
		
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setOnBackKeyInterceptor(TouchService interceptor) {
		backKeyInterceptor = interceptor;
	}
}
