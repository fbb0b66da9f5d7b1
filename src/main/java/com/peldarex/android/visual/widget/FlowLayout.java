package com.peldarex.android.visual.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit in
 * the width left. Hidden (GONE) children take no space.
 */
public class FlowLayout extends LinearLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				// The first child of a line stays on it even when it is wider than the line.
				if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
					height += lineHeight;
					x = 0;
					lineHeight = 0;
				}
				x += child.getMeasuredWidth();
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
				width = Math.max(width, x);
			}
		}
		height += lineHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				if (x > 0 && x + width > maxWidth) {
					y += lineHeight;
					x = 0;
					lineHeight = 0;
				}
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + width, getPaddingTop() + y + height);
				x += width;
				lineHeight = Math.max(lineHeight, height);
			}
		}
	}
}
