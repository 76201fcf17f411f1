/*
 * FrameLayout subclass whose only addition is a public setOnKeyListener override that passes the
 * listener to the superclass unchanged.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.widget.FrameLayout;

public class myFrame extends FrameLayout{
	
	public myFrame(Context context) {
		super(context);
	}
	
	public void setOnKeyListener(OnKeyListener l){
		super.setOnKeyListener(l);
	}
}
