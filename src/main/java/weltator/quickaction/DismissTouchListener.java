/*
 * Dismisses the owner's popup on a touch outside it and consumes that event; other touches are
 * left unhandled.
 */
package weltator.quickaction;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

		final BasePopup owner;
		
		DismissTouchListener(BasePopup owner) {
			this.owner = owner;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				owner.window.dismiss();
				return true;
			}
			
			return false;
		}
	}
