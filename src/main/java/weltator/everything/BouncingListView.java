/*
 * ListView that lets the list be dragged up to 200 dp past its top or bottom by widening the
 * vertical overscroll limit handed to the framework; horizontal limits pass through unchanged.
 */
package weltator.everything;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BouncingListView extends ListView
{
	/**
	 * Vertical overscroll limit in pixels, fixed once in each constructor.
	 */
	private int overscrollDistance;
	/**
	 * Kept for the resource lookup in initOverscroll.
	 */
	private Context context;
	
    public BouncingListView(Context context) {
		super(context);
		this.context = context;
		
		initOverscroll();
	}

	public BouncingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initOverscroll();
	}
	
	public BouncingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initOverscroll();
	}
	
    private void initOverscroll() {
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts 200 dp to pixels; for example, density 1.5 gives 300, and the cast drops any
        // fraction.
        overscrollDistance = (int) (density * 200f);

    }
    
    // Here's where the over scrolling is....
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
    	
        // the vertical overscroll limit is replaced with our own distance
    	
    	return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, overscrollDistance, isTouchEvent);
    }
}
