/*
 * Holds one line of a flow layout: the views in it, the main-axis position of the last view added,
 * and the line's cross-axis size. The caller asks canFit before adding a view, and may later move
 * the line's main-axis start or widen its cross size while keeping the stored gaps. Offsets
 * accumulate for positioning the line as a whole.
 */
package com.fendedex.model;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class FlowLine {
	private final LayoutConfiguration layoutConfig;
	private final List<View> views = new ArrayList<>();

	private int crossOffset = 0;
	// Size of the line along the cross axis.
	private int lineCrossSize;
	// Largest leading cross-axis spacing among the views in the line.
	private int lineCrossStart;
	// Main-axis start and end of the last view added to the line.
	private int lineMainEnd;
	private int lineMainStart;

	private int mainOffset = 0;

	private final int maxLength;

	public FlowLine(int maxLength, LayoutConfiguration config) {
		this.maxLength = maxLength;
		layoutConfig = config;
	}

	public void addView(View view) {
		addViewAt(views.size(), view);
	}

	public void addViewAt(int index, View view) {
		FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();
		views.add(index, view);

		// Positions add up along the line: from end 0, spacing 8 and length 40 give start 8 and
		// end 48; a next view with spacing 8 and length 30 gives 56 and 86. An index insert still
		// extends from the current end.
		lineMainStart = lineMainEnd + lp.getSpacingLength();
		lineMainEnd = lineMainStart + lp.getLength();

		lineCrossSize = Math.max(lineCrossSize, lp.getThickness() + lp.getSpacingThickness());
		lineCrossStart = Math.max(lineCrossStart, lp.getSpacingThickness());
	}

	public boolean canFit(View view) {
		int size;
		if (layoutConfig.getOrientation() == LinearLayout.HORIZONTAL) {
			size = view.getMeasuredWidth();
		} else {
			size = view.getMeasuredHeight();
		}
		// Only the measured size is checked, not the view's spacing, against maxLength.
		return lineMainEnd + size <= maxLength;
	}

	public int getCrossOffset() {
		return crossOffset;
	}

	public int getLineCrossSize() {
		return lineCrossSize;
	}

	public int getLineMainStart() {
		return lineMainStart;
	}

	public int getMainOffset() {
		return mainOffset;
	}

	public List<View> getViews() {
		return views;
	}

	public void setLineCrossSize(int lineCrossSize) {
		// Keeps the gap between cross size and cross start: size 50 and start 10 give 40, so
		// setting 80 moves the start to 40.
		int diff = this.lineCrossSize - lineCrossStart;
		this.lineCrossSize = lineCrossSize;
		lineCrossStart = this.lineCrossSize - diff;
	}

	public void setLineMainStart(int lineMainStart) {
		// Shifts the line and keeps its width: start 20 and end 70 set to 100 give end 150.
		int diff = lineMainEnd - this.lineMainStart;
		this.lineMainStart = lineMainStart;
		lineMainEnd = this.lineMainStart + diff;
	}

	public void addCrossOffset(int offset) {
		crossOffset += offset;
	}

	public void addMainOffset(int offset) {
		mainOffset += offset;
	}
}
