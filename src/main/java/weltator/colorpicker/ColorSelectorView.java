/*
 * Custom view for picking a color in HSV, with the hsv array as its single source of state.
 * onSizeChanged lays out the field and the strip and builds the shaders that depend on size,
 * onDraw layers these and places the markers from hsv, and onTouchEvent turns touch positions back
 * into hsv and reports the result. setColor loads a color from outside without touching the
 * listener unless asked. Until the first size change the rects are empty and nothing is drawn.
 */
package weltator.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue runs left to right and saturation top to bottom in the field. The strip at the right sets
 * the value, drawn as brightness over the field. The alpha of the last color set is kept.
 */
public class ColorSelectorView extends View {

	/**
	 * The stops are spread evenly, so each of the six segments covers 60 degrees of hue; the first
	 * and last stops are equal, so hue 0 and hue 360 give the same color.
	 */
	private static final int[] HUES = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };

	/**
	 * Hue in degrees from 0 to 360, then saturation and value from 0 to 1; it starts at hue 0 with
	 * full saturation and value.
	 */
	private final float[] hsv = { 0f, 1f, 1f };
	/**
	 * Kept apart from hsv because HSV has no alpha; touches never change it, only setColor does.
	 */
	private int alpha = 0xFF;
	private OnColorChangeListener listener;

	private final Paint huePaint = new Paint();
	private final Paint saturationPaint = new Paint();
	private final Paint valuePaint = new Paint();
	private final Paint stripPaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF fieldRect = new RectF();
	private final RectF stripRect = new RectF();
	/**
	 * Pixels per dp, used to scale the padding, the strip width, the marker sizes and the touch
	 * margin.
	 */
	private final float density;

	// 1 while a touch moves in the field, 2 while it moves in the value strip.
	private int tracking;

	public ColorSelectorView(Context context) {
		this(context, null);
	}

	public ColorSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		markerPaint.setStyle(Paint.Style.STROKE);
		// Markers are drawn as 2 dp outlines.
		markerPaint.setStrokeWidth(2 * density);
	}

	public void setOnColorChangeListener(OnColorChangeListener listener) {
		this.listener = listener;
	}

	public int getColor() {
		// Rebuilt on each call from hsv and the kept alpha.
		return Color.HSVToColor(alpha, hsv);
	}

	/**
	 * notify true passes the color on to the listener.
	 */
	public void setColor(int color, boolean notify) {
		alpha = Color.alpha(color);
		// colorToHSV fills hsv in place, and invalidate moves the markers on the next draw.
		Color.colorToHSV(color, hsv);
		invalidate();
		if (notify && listener != null) {
			// The listener gets the color as given, not the value rebuilt by getColor.
			listener.onColorChanged(color);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The strip ends up exactly stripWidth wide. With density 2, width 400 and no padding: pad
		// is 16 and the strip 64, so the field spans 16 to 304 and the strip 320 to 384.
		float pad = 8 * density;
		float stripWidth = 32 * density;
		fieldRect.set(getPaddingLeft() + pad, getPaddingTop() + pad,
				w - getPaddingRight() - stripWidth - 2 * pad, h - getPaddingBottom() - pad);
		// The strip has the same top and bottom as the field, so one y gives the same fraction in
		// both.
		stripRect.set(fieldRect.right + pad, fieldRect.top, w - getPaddingRight() - pad, fieldRect.bottom);
		// The hue shader depends only on the field's x span, so it is rebuilt only when the size
		// changes.
		huePaint.setShader(new LinearGradient(fieldRect.left, 0, fieldRect.right, 0, HUES, null, Shader.TileMode.CLAMP));
		// White fades from clear at the top to full at the bottom, so saturation falls downward,
		// which matches the touch mapping where the top gives saturation 1.
		saturationPaint.setShader(new LinearGradient(0, fieldRect.top, 0, fieldRect.bottom, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first layout, or when the view is too small, the rects are empty and the hue
		// paint has no shader, so the draw is skipped.
		if (fieldRect.width() <= 0 || fieldRect.height() <= 0) {
			return;
		}
		canvas.drawRect(fieldRect, huePaint);
		canvas.drawRect(fieldRect, saturationPaint);
		// Black with alpha (1 - value) darkens the whole field: value 1 adds nothing, value 0.5
		// gives alpha 127, and value 0 covers it completely.
		valuePaint.setColor(Color.argb((int) ((1f - hsv[2]) * 255), 0, 0, 0));
		canvas.drawRect(fieldRect, valuePaint);

		float[] bright = { hsv[0], hsv[1], 1f };
		// Runs from the current hue and saturation at full value down to black; it is rebuilt on
		// every draw because it follows hsv.
		stripPaint.setShader(new LinearGradient(0, stripRect.top, 0, stripRect.bottom, Color.HSVToColor(bright), 0xFF000000, Shader.TileMode.CLAMP));
		canvas.drawRect(stripRect, stripPaint);

		// The markers turn black on light colors and white on dark ones.
		markerPaint.setColor(hsv[2] > 0.5f && hsv[1] < 0.5f ? Color.BLACK : Color.WHITE);
		// Hue 180 on a field 288 px wide puts the marker 144 px in from the left; saturation 1
		// puts it on the top edge.
		float x = fieldRect.left + hsv[0] / 360f * fieldRect.width();
		float y = fieldRect.top + (1f - hsv[1]) * fieldRect.height();
		canvas.drawCircle(x, y, 6 * density, markerPaint);

		// The strip bar only depends on value, because the strip's brightness at that height comes
		// from value alone.
		markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		// Value 1 puts the 4 dp bar at the top of the strip and value 0 at the bottom.
		float vy = stripRect.top + (1f - hsv[2]) * stripRect.height();
		canvas.drawRect(stripRect.left, vy - 2 * density, stripRect.right, vy + 2 * density, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down within 8 dp to the left of the strip drives the value, so the gap between
			// field and strip belongs to the strip; anything further left drives the field.
			if (x >= stripRect.left - 8 * density) {
				tracking = 2;
			} else {
				tracking = 1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move keeps the target that the down event chose.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An up or cancel with no down seen by this view is not consumed.
			if (tracking == 0) {
				return false;
			}
			break;
		default:
			// Other actions, such as extra pointers, go to View's default handling.
			return super.onTouchEvent(event);
		}
		if (tracking == 1) {
			// Positions outside the field are clamped, so dragging past an edge pins hue at 0 or
			// 360 and saturation at 0 or 1; x at the field's middle gives hue 180.
			hsv[0] = clamp((x - fieldRect.left) / fieldRect.width()) * 360f;
			hsv[1] = 1f - clamp((y - fieldRect.top) / fieldRect.height());
		} else if (tracking == 2) {
			// The top of the strip gives value 1 and the bottom gives 0.
			hsv[2] = 1f - clamp((y - stripRect.top) / stripRect.height());
		}
		// The release position has already been applied above, so it counts before tracking goes
		// back to 0.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			tracking = 0;
		}
		invalidate();
		if (listener != null) {
			// Every handled event reports, the down included, so the listener may hear the same
			// color several times during a drag.
			listener.onColorChanged(getColor());
		}
		return true;
	}

	private static float clamp(float f) {
		// Limits a fraction to 0..1, so -0.2 gives 0 and 1.3 gives 1.
		return f < 0f ? 0f : (f > 1f ? 1f : f);
	}
}
