package com.fendedex.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class FlowLayout extends ViewGroup {

	private final LayoutConfiguration config;

	private int cellsize;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		config = new LayoutConfiguration(context, attrs);
	}

	public void setCellsize(int cellsize) {
		this.cellsize = cellsize;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean horizontal = config.getOrientation() == LinearLayout.HORIZONTAL;
		int mainSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
		int mainPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int available = MeasureSpec.getSize(mainSpec) - mainPadding;
		boolean bounded = MeasureSpec.getMode(mainSpec) != MeasureSpec.UNSPECIFIED;
		FlowLine line = new FlowLine(bounded ? available : Integer.MAX_VALUE, config);
		int crossOffset = 0;
		int mainSize = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
					getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
			if (cellsize > 0 && bounded) {
				int cell = MeasureSpec.makeMeasureSpec(Math.max(0, available / cellsize
						- (horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin)),
						MeasureSpec.EXACTLY);
				if (horizontal) {
					childWidthSpec = cell;
				} else {
					childHeightSpec = cell;
				}
			}
			child.measure(childWidthSpec, childHeightSpec);
			lp.length = (horizontal ? child.getMeasuredWidth() + lp.rightMargin : child.getMeasuredHeight() + lp.bottomMargin);
			lp.thickness = (horizontal ? child.getMeasuredHeight() + lp.bottomMargin : child.getMeasuredWidth() + lp.rightMargin);
			lp.spacingLength = horizontal ? lp.leftMargin : lp.topMargin;
			lp.spacingThickness = horizontal ? lp.topMargin : lp.leftMargin;
			if (!line.getViews().isEmpty() && !line.canFit(child)) {
				crossOffset += line.getLineCrossSize();
				line = new FlowLine(bounded ? available : Integer.MAX_VALUE, config);
			}
			line.addView(child);
			lp.main = line.getLineMainStart();
			lp.cross = crossOffset + lp.spacingThickness;
			mainSize = Math.max(mainSize, lp.main + lp.length);
		}
		int crossSize = crossOffset + line.getLineCrossSize();
		int width = horizontal ? mainSize : crossSize;
		int height = horizontal ? crossSize : mainSize;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean horizontal = config.getOrientation() == LinearLayout.HORIZONTAL;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + (horizontal ? lp.main : lp.cross);
			int top = getPaddingTop() + (horizontal ? lp.cross : lp.main);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	public static class LayoutParams extends MarginLayoutParams {

		private int length;

		private int thickness;

		private int spacingLength;

		private int spacingThickness;

		private int main;

		private int cross;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public int getLength() {
			return length;
		}

		public int getThickness() {
			return thickness;
		}

		public int getSpacingLength() {
			return spacingLength;
		}

		public int getSpacingThickness() {
			return spacingThickness;
		}
	}
}
