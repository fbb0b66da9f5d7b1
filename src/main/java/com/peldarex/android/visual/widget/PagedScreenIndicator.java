/*
 * Draws a horizontal strip of screen titles above a footer line and a selector bar, keeping the
 * current screen's title centred. Each title is laid out one view width apart and shifted either
 * by the selected position or by a live scroll offset. Titles that would run off an edge are
 * pinned to it, and pinned neighbours are trimmed or pushed so they keep a padding gap. Font,
 * colours and sizes come from the current theme's "combobox" entries and from layout attributes.
 * Count and titles come from a provider that the owning paged view installs, and setPosition or
 * scroll trigger a redraw.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.peldarex.android.R;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.theme.FwTheme;

import java.util.ArrayList;
import java.util.List;

public class PagedScreenIndicator extends View {
	private static final int FOOTER_LINE_HEIGHT = 1;
	private static final int FOOTER_SELECTOR_HEIGHT = 2;
	/**
	 * Distance in pixels within which a title's middle counts as centred, which draws it with the
	 * bold selected paint.
	 */
	private static final int CENTER_BOUNDARY = 30;
	/**
	 * Default gap in pixels kept between a pinned title and its neighbour.
	 */
	private static final int SELECTED_SCREEN_TEXT_PADDING = 50;
	private static final float SCREEN_TEXT_SIZE = 16.0f;

	/**
	 * The selected text and the footer use the theme's combobox colour, while unselected titles
	 * use the platform's secondary text colour.
	 */
	private int selectedScreenTextColor;
	private int screenTextColor;
	private int footerColor;
	private float screenTextSize;

	private Paint paintSelectedScreen;
	private Paint paintScreen;
	private Paint paintFooter;
	private Paint paintBackground;

	private int position;
	/**
	 * Pixel offset used instead of position times width while the pager is being dragged.
	 */
	private int scrollPosition;

	private int selectedScreenTextPadding;
	private int footerLineHeight;
	private float selectorHeight;

	/**
	 * True from a scroll() call until the next setPosition().
	 */
	private boolean isScrolling = false;

	/**
	 * Reused on every draw so onDraw does not allocate them.
	 */
	private Rect selector = new Rect();
	private Path path = new Path();

	private PagedScreenIndicatorTitleProvider provider;

	public PagedScreenIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context, attrs);
	}

	public PagedScreenIndicator(Context context) {
		super(context);
		initUI(context, null);
	}

	private void initUI(Context context, AttributeSet attrs) {

		FwTheme theme = ThemeController.getCurrTheme();
		Font font = theme.getFont("combobox");
		if (attrs != null) {
			// Attribute values are read by index 0, 3 and 4 within the styleable array.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagedScreenInicator);
			selectedScreenTextPadding = a.getInt(0, SELECTED_SCREEN_TEXT_PADDING);
			// Text size comes from the theme font instead of an attribute, and is scaled by
			// density below.
			screenTextSize = font.getSize();
			footerLineHeight = a.getInt(3, FOOTER_LINE_HEIGHT);
			selectorHeight = a.getInt(4, FOOTER_SELECTOR_HEIGHT);
			a.recycle();

			// Text size and selector height are scaled to pixels, while footer line height and
			// padding stay in raw pixels.
			float density = context.getResources().getDisplayMetrics().density;

			screenTextSize *= density;
			selectorHeight *= density;
		}
		// default label color is opaque black (0xFF000000)
		Color labelColor = theme.getColor("combobox", android.graphics.Color.BLACK);
		int labelColorNative = AndroidUtil.getColor(labelColor);

		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, outValue, true);
		// Resolves the context theme's secondary text colour through its resource id.
		int labelColorSecondaryNative = getResources().getColor(outValue.resourceId);


		selectedScreenTextColor = labelColorNative;
		screenTextColor = labelColorSecondaryNative;
		footerColor = labelColorNative;

		paintSelectedScreen = new Paint();
		paintSelectedScreen.setTextSize(screenTextSize);
		paintSelectedScreen.setTypeface(AndroidUtil.getFont(font));
		paintSelectedScreen.setAntiAlias(true);
		paintSelectedScreen.setFakeBoldText(true);
		paintSelectedScreen.setColor(selectedScreenTextColor);

		paintScreen = new Paint();
		paintScreen.setTextSize(screenTextSize);
		paintScreen.setTypeface(AndroidUtil.getFont(font));
		paintScreen.setAntiAlias(true);
		paintScreen.setColor(screenTextColor);

		Integer backgroundColor = AndroidUtil.getColor(theme.getBackgroundColor("combobox"));
		// A background paint exists only when the theme gives the combobox a background colour;
		// otherwise onDraw paints no background.
		if(backgroundColor != null) {
			paintBackground = new Paint();
			paintBackground.setColor(backgroundColor);
			paintBackground.setStyle(Paint.Style.FILL);
		}

		paintFooter = new Paint();
		paintFooter.setStyle(Paint.Style.FILL_AND_STROKE);
		paintFooter.setStrokeWidth(footerLineHeight);
		paintFooter.setColor(footerColor);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = 0;
		if (provider != null) {
			count = provider.getCount();
		}
		int textPadding = selectedScreenTextPadding;

		// Holds one rectangle per title in this view's coordinates, where the current title lands
		// centred.
		List<Rect> bounds = calculateAllBounds();
		if (bounds.isEmpty()) {
			return;
		}

		// KEEP CURRENT VIEW INSIDE THE VISIBLE AREA
		Rect curViewBound = bounds.get(position);
		int curViewWidth = curViewBound.right - curViewBound.left;

		// Pins the current title inside the view; a 120 px title with left at -30 becomes 0 to
		// 120.
		if (curViewBound.left < 0) {
			curViewBound.left = 0;
			curViewBound.right = curViewWidth;
		}
		if (curViewBound.right > getWidth()) {
			curViewBound.right = getWidth();
			curViewBound.left = curViewBound.right - curViewWidth;
		}

		// LEFT TRIM
		if (position > 0) {
			// Walks left from the current title and pins any title that starts off the left edge.
			// If the pinned title would come within the padding of the next title, its end is cut
			// back: pinned 0 to 100, next title at 120, padding 50, so the right edge becomes 70.
			for (int i = position - 1; i >= 0; i--) {
				Rect bound = bounds.get(i);
				int w = bound.right - bound.left;
				if (bound.left < 0) {
					bound.left = 0;
					bound.right = w;
					// RIGHT BOUND VIEW OVERLAP WITH CURRENT VIEW
					if ((i < count - 1) && (position != i)) {
						Rect rightBound = bounds.get(i + 1);
						if (bound.right + textPadding > rightBound.left) {
							bound.right = rightBound.left - textPadding;
						}
					}
				}
			}
		}

		// RIGHT TRIM
		if (position < count - 1) {
			// Mirror of the left trim: titles past the right edge are pinned to it, and their
			// start is pushed to at least the padding past the previous title's end.
			for (int i = position + 1; i < count; i++) {
				Rect bound = bounds.get(i);
				int w = bound.right - bound.left;
				if (bound.right > getWidth()) {
					bound.right = getWidth();
					bound.left = bound.right - w;
					// LEFT BOUND VIEW OVERLAP WITH CURRENT VIEW
					if ((i > 0) && (position != i)) {
						Rect leftBound = bounds.get(i - 1);
						if (bound.left - textPadding < leftBound.right) {
							bound.left = leftBound.right + textPadding;
						}
					}
				}
			}
		}

		// BACKGROUND
		if(paintBackground != null) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), paintBackground);
		}

		for (int i = 0; i < count; i++) {
			String title = provider.getTitle(i);
			Rect bound = bounds.get(i);
			// A title is drawn only if at least one of its edges lies strictly inside the view.
			if ((bound.left > 0 && bound.left < getWidth()) || (bound.right > 0 && bound.right < getWidth())) {
				Paint paint = paintScreen;
				int middle = (bound.left + bound.right) / 2;
				// While scrolling, the title nearest the centre can be a neighbour, and it then
				// gets the bold paint instead of the title at position.
				if (Math.abs(middle - getWidth() / 2) < CENTER_BOUNDARY) {
					paint = paintSelectedScreen;
				}
				// Drops trailing characters until the title fits its bound, but stops once three
				// characters remain; no ellipsis is added.
				while ((int) paint.measureText(title) > bound.right - bound.left && title.length() > 3) {
					title = title.substring(0, title.length() - 1);
				}
				// The text baseline sits 2 px above the selector bar.
				canvas.drawText(title, bound.left, getHeight() - footerLineHeight - (int) selectorHeight-2, paint);
			}
		}

		// PLOT FOOTER

		path.reset();
		// A full-width line at the bottom, whose thickness is the footer paint's stroke width of
		// footerLineHeight.
		path.moveTo(0, getHeight() - footerLineHeight);
		path.lineTo(getWidth(), getHeight() - footerLineHeight);
		path.close();
		canvas.drawPath(path, paintFooter);

		// The selector bar stays centred with the current title's width, whatever the scroll
		// offset.
		selector.set(getWidth() / 2 - curViewWidth / 2, getHeight() - footerLineHeight - (int) selectorHeight, getWidth() / 2 + curViewWidth
				/ 2, getHeight() - footerLineHeight);
		canvas.drawRect(selector, paintFooter);
	}

	/**
	 * Ends scroll mode, so the layout again offsets by position times width.
	 */
	public void setPosition(int newIndex) {
		isScrolling = false;
		position = newIndex;
		invalidate();
	}

	public void setTitleProvider(PagedScreenIndicatorTitleProvider provider) {
		this.provider = provider;
		invalidate();
	}

	private ArrayList<Rect> calculateAllBounds() {
		ArrayList<Rect> list = new ArrayList<Rect>();
		int count = 0;
		if (provider != null) {
			count = provider.getCount();
		}
		for (int i = 0; i < count; i++) {
			Rect bounds = calculateTitleBounds(i);
			int w = bounds.right - bounds.left;
			// Bottom of each bound: view height minus text height.
			int h = getHeight() - (bounds.bottom - bounds.top);

			// With width 400 and position 2, a 100 px title at index 2 gets left 200 - 50 - 800 +
			// 800 = 150, centred, and at index 3 it gets 550, off to the right.
			int offsetX = position * getWidth();
			if (isScrolling) {
				offsetX = scrollPosition;
			}
			bounds.left = getWidth() / 2 - w / 2 - offsetX + getWidth() * i;
			bounds.right = bounds.left + w;
			bounds.top = 0;
			bounds.bottom = h;
			list.add(bounds);
		}
		return list;
	}

	private Rect calculateTitleBounds(int pos) {
		String title = provider.getTitle(pos);
		Rect bounds = new Rect();
		// Width is measured with the regular paint, while height uses the bold paint's
		// ascent-to-descent span.
		int wReg = (int) paintScreen.measureText(title);
		int hBold = (int) (paintSelectedScreen.descent() - paintSelectedScreen.ascent());
		bounds.right = wReg;
		bounds.bottom = hBold;
		return bounds;
	}

	/**
	 * Larger offsets move every title left, in the same way a higher position does.
	 */
	public void scroll(int offsetX) {
		isScrolling = true;
		scrollPosition = offsetX;
		invalidate();
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			// Without an exact height the view wraps text, selector and footer. With a text span
			// of 22.4, a selector of 4.0 and a footer of 1, that gives 22 + 4 + 1 = 27.
			result = (int) Math.floor(paintSelectedScreen.descent() - paintSelectedScreen.ascent()) + (int)Math.floor(selectorHeight)+footerLineHeight;
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		// Takes the offered width whatever the measure mode.
		return MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	/**
	 * Supplies the strip's count and titles; titles are measured for width, so getTitle should not
	 * return null.
	 */
	public interface PagedScreenIndicatorTitleProvider {
		int getCount();

		String getTitle(int position);
	}
}
