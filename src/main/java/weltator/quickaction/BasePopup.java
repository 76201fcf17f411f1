/*
 * Wraps a PopupWindow that closes on outside touches. setContentView must run before
 * prepareWindow, which calls the onPrepare hook and then applies the background, wrap-content size
 * and touch settings before the window is shown.
 */
package weltator.quickaction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
	
	protected View contentView;
	protected Context context;
	protected PopupWindow window;
	protected WindowManager windowManager;
	protected Drawable background = null;
	
	public BasePopup(Context context) {
		this.context = context;
		window = new PopupWindow(context);
		window.setTouchInterceptor(new DismissTouchListener(this));
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	protected void onPrepare() {
		
	}
	
	protected void onDismiss() {
		
	}
	
	public void setContentView(View root) {
		this.contentView = root;
		window.setContentView(root);
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	protected void prepareWindow() {
		if(contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		
		onPrepare();
		
		// A PopupWindow needs some background to react to outside touches and Back, so when none
		// is set an empty BitmapDrawable is used.
		if (this.background == null ) {
			window.setBackgroundDrawable(new BitmapDrawable());	
		}
		else {
			window.setBackgroundDrawable(this.background);	
		}
		
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		// Focusable lets the popup take key input; outside-touchable delivers the ACTION_OUTSIDE
		// event that DismissTouchListener acts on.
		window.setFocusable(true);
		window.setOutsideTouchable(true);		
		window.setContentView(contentView);
	}
	
	public void dismiss() {
		window.dismiss();
	}
	
}
