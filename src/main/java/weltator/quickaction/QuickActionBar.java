/*
 * Popup of tappable action items, laid out horizontally or vertically, shown beside an anchor view
 * with an arrow pointing at it. addActionItem inflates each item into the tracks container, with
 * separators between horizontal items. show measures the content and picks the side of the anchor
 * with more room. It then positions the window and arrow, caps the scroller when the content won't
 * fit, and chooses a slide animation by where the anchor sits across the screen.
 */
package weltator.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import weltator.everything.R;

public class QuickActionBar extends BasePopup implements PopupWindow.OnDismissListener {

	// 0 = horizontal layout, anything else = vertical layout
	private int orientation;
	
	/**
	 * Set to 5, which picks the animation from the anchor's position; cases 1 to 4 in setAnimStyle
	 * each fix one style instead.
	 */
	private int animStyle;
	/**
	 * Next child index in tracks, counting separators too, while actionCount counts items only;
	 * for example, three horizontal items leave actionCount 3 and insertPos 5.
	 */
	private int insertPos;
	private int actionCount;
	
	/**
	 * Cleared by show and set by ActionClickListener when a tap closes the bar; onDismiss reads
	 * it.
	 */
	boolean didAction;
	
	private LayoutInflater inflater;
	private ViewGroup tracks;
	private ScrollView scroller;
	private OnDismissCallback dismissListener;
	
	private List actionItems = new ArrayList();
	
	private View rootView;
	private ImageView arrowDown;
	private ImageView arrowUp;
	OnActionItemClickListener itemClickListener;
	
	/**
	 * Measured on the first show only; items added afterwards do not change the width used for
	 * placement.
	 */
	private int rootWidth = 0;
	
	public QuickActionBar(Context context, int orientation) {
		super(context);
		
		this.orientation = orientation;
		
		inflater 	= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (this.orientation == 0) {
			createPopupLayout(R.layout.popup_horizontal);
		} else {
			createPopupLayout(R.layout.popup_vertical);
		}
		
		animStyle	= 5;
		actionCount = 0;
	}

	public void createPopupLayout(int layoutID) {
		// Inflated with no parent, so its layout params are set by hand below; the layout must
		// provide tracks, both arrows and scroller.
		rootView 	= (ViewGroup) inflater.inflate(layoutID, null);
		tracks	 	= (ViewGroup) rootView.findViewById(R.id.tracks);
		
		arrowDown 	= (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp 	= (ImageView) rootView.findViewById(R.id.arrow_up);
		scroller = (ScrollView) rootView.findViewById(R.id.scroller);
		
		rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		setContentView(rootView);
	}
	
	public void setOnItemClickListener(OnActionItemClickListener listener){
		itemClickListener = listener;
	}
	
	public void setOnDismissCallback(OnDismissCallback listener) {
		// The bar becomes the window's dismiss listener, so its onDismiss can filter before
		// calling the callback.
		setOnDismissListener(this);
		dismissListener = listener;
	}
	
	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		
		String title 	= action.getTitle();
		Drawable icon 	= action.getIcon();
		
		View container ;
		
		if (orientation == 0) {
			container = inflater.inflate(R.layout.action_item_horizontal, null);
		} else {
			container = inflater.inflate(R.layout.action_item_vertical, null);
		}
				
		ImageView img 	= (ImageView) container.findViewById(R.id.iv_icon);
		TextView text 	= (TextView) container.findViewById(R.id.tv_title);
		
		if (icon != null) { 
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		
		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}
		
		// Matches this item's index in actionItems, because actionCount rises once per added item.
		final int pos =  actionCount;
		final int actionId = action.getActionId();
		
		
        container.setOnClickListener(new ActionClickListener(this, pos, actionId));
		container.setFocusable(true);
		container.setClickable(true);
		
		// Horizontal bars get a separator before every item except the first, giving item,
		// separator, item, separator, item.
		if (orientation == 0 && actionCount != 0) {
			View separator = inflater.inflate(R.layout.horiz_separator, null);
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			separator.setLayoutParams(params);
			separator.setPadding(5, 0, 5, 0);

			tracks.addView(separator, insertPos);
			insertPos++;
		}
		
		tracks.addView(container, insertPos);
		actionCount++;
		insertPos++;		
	}

	public ActionItem getAction(int position) {
		return (ActionItem) actionItems.get(position);		
	}
		
	public void show (View anchor) {
		prepareWindow();
		
		didAction = false;
		
		int widthMeasureSpec 	= LayoutParams.WRAP_CONTENT;
		int heightMeasureSpec 	= LayoutParams.WRAP_CONTENT;
		
		int[] location = new int[2];
		
		anchor.getLocationOnScreen(location);
		
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		rootView.measure(widthMeasureSpec, heightMeasureSpec);
		
		int rootHeight 	= rootView.getMeasuredHeight();
		
		if (rootWidth == 0) {
			rootWidth = rootView.getMeasuredWidth();
		}
		
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		int xPos 		= 0;
		int yPos 		= 0;
		
		int arrowPos 	= 0;
		
		int bottomRoom = screenHeight - anchorRect.bottom;
		int topRoom = anchorRect.top;
		
		// The bar goes above the anchor only when there is strictly more room above; a tie places
		// it below.
		boolean onTop 	= topRoom > bottomRoom;
		
		// When the bar would overrun the right edge, its right edge lines up with the anchor's,
		// clamped at 0. Example: screen 480, anchor at 400 and 60 wide, bar 200 wide gives xPos
		// 260 and the arrow at 170.
		if ((anchorRect.left + rootWidth) > screenWidth) {
			xPos = anchorRect.left - (rootWidth - anchor.getWidth());				
			xPos = (xPos < 0) ? 0 : xPos;
			
			arrowPos = anchorRect.centerX() - xPos;
		
		} else {
			// An anchor wider than the bar gets the bar centered on it; otherwise the two share a
			// left edge.
			if (anchor.getWidth() > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth/2);				
			} else {
				xPos = anchorRect.left;				
			}
			
			arrowPos = anchorRect.centerX() - xPos;
		}
		
		
		if (onTop) {			
			// Content taller than the room above is pinned 15 pixels from the top and its scroller
			// is capped; for example, 300 pixels of room with a 50-pixel anchor gives a height of
			// 250.
			if (rootHeight > topRoom) {	
				yPos = 15;
				scroller.getLayoutParams().height = topRoom - anchor.getHeight();
				
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			// Below the anchor, the window starts at the anchor's bottom edge, and the scroller is
			// capped to the remaining room when the content is taller.
			yPos = anchorRect.bottom;		
			
			if (rootHeight > bottomRoom) {	
				scroller.getLayoutParams().height = bottomRoom;				
			}
		}
		
		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), arrowPos);
		
		setAnimStyle(screenWidth, anchorRect.centerX(), onTop);
							
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
	
	private void setAnimStyle(int screenWidth, int anchorX, boolean onTop) {
		int arrowPos = anchorX  - arrowUp.getMeasuredWidth()/2;	
		
		switch (animStyle) {
	           case 1:
	                   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
	                   break;
	                    
	           case 2:
	                   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
	                   break;
	                   
	           case 3:
	                   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
	                   break;
	                   
	           case 4:
	                   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect));
	                   break;

	           case 5: 
	        	   	   
	        	   // arrowPos here is the anchor's screen center less half the arrow width, tested
	        	   // against integer quarters. Example: screen 480, center 100 and arrow 20 give
	        	   // 90, which is not above 120, so Left; 360 or more gives Right.
	        	   if (arrowPos <= screenWidth/4) {
	        		   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
	        	   }
	        	   else if (arrowPos > screenWidth/4 && arrowPos < (screenWidth/4 * 3)){
	        		   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
	        	   } else {
	        		   window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));				
	        	   }
	        	   		        	   
	        	   break;
		}
	}
	
	private void showArrow(int whichArrow, int requestedX) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? arrowUp : arrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDown : arrowUp;
		
		// arrowUp's width is used for either arrow; for example, requestedX 170 with a 20-pixel
		// arrow sets leftMargin to 160.
		final int arrowWidth = arrowUp.getMeasuredWidth();
		
		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
		
		param.leftMargin = requestedX - arrowWidth / 2;
		
		hideArrow.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onDismiss() {
		// Only dismissals not caused by an item tap reach the callback.
		if (!didAction && dismissListener != null) {
			dismissListener.onDismissed();
		}
	}
}
