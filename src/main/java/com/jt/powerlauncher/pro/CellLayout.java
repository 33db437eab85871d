/*
 * Lays out one home page as a grid. Setters fix the cell counts, desired cell size and per-axis
 * padding; onMeasure turns them into a cell size and gap, and onLayout places each child at
 * padding plus cell index times (cell plus gap). onInterceptTouchEvent records the touched child
 * or empty cell in a shared CellInfo and sets it as the view's tag for the long-click handler.
 * During a drag, findOccupiedCells and findNearestVacantCell pick a free spot, while onDragChild,
 * onDropChild and onDropAborted switch each child's isDragging flag around it.
 */
package com.jt.powerlauncher.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * One page: a grid of equal cells, each child placed by its LayoutParams' cell and span. In
 * rotations 0 and 180 x runs along the short axis, in 90 and 270 along the long one.
 */
public class CellLayout extends ViewGroup {
	/**
	 * Desired cell size from setCellDimentions; onMeasure shrinks it when the grid would not fit.
	 */
	private float mCellWidth;
	private float mCellHeight;
	/**
	 * Padding per screen axis; updatePadding maps these onto left, top, right and bottom for the
	 * current rotation.
	 */
	private int mLongAxisStartPadding;
	private int mLongAxisEndPadding;
	private int mShortAxisStartPadding;
	private int mShortAxisEndPadding;
	/**
	 * Cell counts along x and y; they must stay at least 1, since onMeasure divides the free space
	 * by them.
	 */
	private int mCountX = 1;
	private int mCountY = 1;

	/** Cell size and gaps as last measured. */
	private int mCellW;
	private int mCellH;
	private int mWidthGap;
	private int mHeightGap;

	private final CellInfo mCellInfo = new CellInfo();
	private boolean mLastDownOnOccupiedCell;
	private final Rect mRect = new Rect();

	public CellLayout(Context context) {
		super(context);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads the display rotation on each call, so padding and counts follow the rotation at the
	 * moment they are set, not later turns.
	 */
	private boolean isShortAxisX() {
		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
	}

	public void setCellDimentions(float width, float height) {
		mCellWidth = width;
		mCellHeight = height;
		requestLayout();
	}

	public void setLongAxisPading(int start, int end) {
		mLongAxisStartPadding = start;
		mLongAxisEndPadding = end;
		updatePadding();
	}

	public void setShortAxisPading(int start, int end) {
		mShortAxisStartPadding = start;
		mShortAxisEndPadding = end;
		updatePadding();
	}

	private void updatePadding() {
		// In rotation 0 the short padding goes to left and right and the long padding to top and
		// bottom; in rotation 90 they swap.
		if (isShortAxisX()) {
			setPadding(mShortAxisStartPadding, mLongAxisStartPadding, mShortAxisEndPadding, mLongAxisEndPadding);
		} else {
			setPadding(mLongAxisStartPadding, mShortAxisStartPadding, mLongAxisEndPadding, mShortAxisEndPadding);
		}
	}

	public void setAxisCells(int shortAxisCells, int longAxisCells) {
		boolean shortX = isShortAxisX();
		// Example: setAxisCells(4, 5) gives 4 columns and 5 rows in rotation 0, and 5 columns and
		// 4 rows in rotation 90.
		mCountX = shortX ? shortAxisCells : longAxisCells;
		mCountY = shortX ? longAxisCells : shortAxisCells;
		requestLayout();
	}

	public int getLeftPadding() {
		return getPaddingLeft();
	}

	public int getTopPadding() {
		return getPaddingTop();
	}

	public int getRightPadding() {
		return getPaddingRight();
	}

	public int getBottomPadding() {
		return getPaddingBottom();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			final CellInfo cellInfo = mCellInfo;
			cellInfo.cell = null;
			// Walks children from last to first, so the one drawn on top wins where hit rects
			// overlap; invisible children are passed over.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				child.getHitRect(mRect);
				if (child.getVisibility() == VISIBLE && mRect.contains(x, y)) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					cellInfo.cell = child;
					cellInfo.cellX = lp.cellX;
					cellInfo.cellY = lp.cellY;
					cellInfo.spanX = lp.spanX;
					cellInfo.spanY = lp.spanY;
					break;
				}
			}
			mLastDownOnOccupiedCell = cellInfo.cell != null;
			if (cellInfo.cell == null) {
				// For an empty spot the cell comes from the pixel: with padding 10, cell 80 and
				// gap 20, x = 215 gives (215 - 10) / 100 = 2. Math.max(1, ...) keeps the division
				// defined before the first measure, when size and gap are still 0.
				cellInfo.cellX = clamp((x - getPaddingLeft()) / Math.max(1, mCellW + mWidthGap), mCountX);
				cellInfo.cellY = clamp((y - getPaddingTop()) / Math.max(1, mCellH + mHeightGap), mCountY);
				cellInfo.spanX = 1;
				cellInfo.spanY = 1;
			}
			// The page's index in its parent, so the parent must be a ViewGroup; Workspace uses it
			// as the screen number.
			cellInfo.screen = ((ViewGroup) getParent()).indexOfChild(this);
			// The same CellInfo object is reused on every down, so anyone holding the tag sees it
			// change with the next touch.
			setTag(cellInfo);
		}
		// Never intercepts: the children still get the touch, this only records where it landed.
		return false;
	}

	/**
	 * Example: with 4 columns, 7 becomes 3 and -1 becomes 0.
	 */
	private static int clamp(int cell, int count) {
		return Math.max(0, Math.min(cell, count - 1));
	}

	boolean lastDownOnOccupiedCell() {
		return mLastDownOnOccupiedCell;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int availableWidth = width - getPaddingLeft() - getPaddingRight();
		final int availableHeight = height - getPaddingTop() - getPaddingBottom();
		// Cells keep their given size where they fit, and shrink where they don't; what is left
		// over spreads between them.
		mCellW = Math.max(0, Math.min((int) mCellWidth, availableWidth / mCountX));
		mCellH = Math.max(0, Math.min((int) mCellHeight, availableHeight / mCountY));
		// Example: 480 px free, 4 columns, desired width 100: cells stay 100 and the gap is (480 -
		// 400) / 3 = 26. With desired width 150 the cells shrink to 120 and the gap is 0. A single
		// column or row gets no gap.
		mWidthGap = mCountX > 1 ? (availableWidth - mCountX * mCellW) / (mCountX - 1) : 0;
		mHeightGap = mCountY > 1 ? (availableHeight - mCountY * mCellH) / (mCountY - 1) : 0;

		// Each child is measured exactly to its span, gaps inside the span included: span 2 with
		// cell 100 and gap 26 gives 226.
		for (int i = 0; i < getChildCount(); i++) {
			final LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(lp.spanX * mCellW + (lp.spanX - 1) * mWidthGap, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.spanY * mCellH + (lp.spanY - 1) * mHeightGap, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Positions come from the cell index alone and the l and t arguments are not used; a
			// span reaching past the grid is not clipped here.
			final int left = getPaddingLeft() + lp.cellX * (mCellW + mWidthGap);
			final int top = getPaddingTop() + lp.cellY * (mCellH + mHeightGap);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/**
	 * Marks the cells that the children cover, leaving out ignoreView and a child being dragged.
	 */
	boolean[][] findOccupiedCells(View ignoreView) {
		// Indexed [x][y]. Cells outside the grid are skipped, so a child placed partly off the
		// grid marks only the part inside.
		final boolean[][] occupied = new boolean[mCountX][mCountY];
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A dragged child's own old cells count as free, so it can be dropped back onto or
			// across them.
			if (child == ignoreView || lp.isDragging) {
				continue;
			}
			for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < mCountX; x++) {
				for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < mCountY; y++) {
					if (x >= 0 && y >= 0) {
						occupied[x][y] = true;
					}
				}
			}
		}
		return occupied;
	}

	/**
	 * The free area of spanX by spanY cells whose top left corner lies nearest to the pixel, or
	 * null when none is free.
	 */
	int[] findNearestVacantCell(int pixelX, int pixelY, int spanX, int spanY, boolean[][] occupied,
			int[] recycle) {
		int[] best = null;
		double bestDistance = Double.MAX_VALUE;
		// Only origins where the whole span fits are tried, and every cell of the span must be
		// free.
		for (int x = 0; x + spanX <= mCountX; x++) {
			for (int y = 0; y + spanY <= mCountY; y++) {
				if (!isVacant(occupied, x, y, spanX, spanY)) {
					continue;
				}
				// Distance from the pixel to the candidate's top-left corner; strict less-than
				// keeps the first of equal candidates, scanning columns before rows.
				final double distance = Math.hypot(getPaddingLeft() + x * (mCellW + mWidthGap) - pixelX,
						getPaddingTop() + y * (mCellH + mHeightGap) - pixelY);
				if (distance < bestDistance) {
					bestDistance = distance;
					// When recycle is given it is filled and returned; it is left untouched if no
					// area is free.
					best = recycle != null ? recycle : new int[2];
					best[0] = x;
					best[1] = y;
				}
			}
		}
		return best;
	}

	/**
	 * Callers must keep cellX + spanX and cellY + spanY within the array, as
	 * findNearestVacantCell's loops do.
	 */
	private static boolean isVacant(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				if (occupied[x][y]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only flags the child; it stays laid out in its old cell until onDropChild or onDropAborted.
	 */
	void onDragChild(View child) {
		((LayoutParams) child.getLayoutParams()).isDragging = true;
	}

	/** Moves the child to the cell; a null cell leaves it where it is. */
	void onDropChild(View child, int[] targetXY) {
		final LayoutParams lp = (LayoutParams) child.getLayoutParams();
		if (targetXY != null) {
			lp.cellX = targetXY[0];
			lp.cellY = targetXY[1];
		}
		// Clearing the flag makes the child's cells count as taken again in the next
		// findOccupiedCells.
		lp.isDragging = false;
		requestLayout();
	}

	void onDropAborted(View child) {
		((LayoutParams) child.getLayoutParams()).isDragging = false;
		requestLayout();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other params are refused, so addView swaps them for generateLayoutParams's 1 by 1 at
		// cell 0, 0, which a drop then moves.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(0, 0, 1, 1);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, 1, 1);
	}

	static class LayoutParams extends ViewGroup.LayoutParams {
		int cellX;
		int cellY;
		int spanX;
		int spanY;
		boolean isDragging;

		LayoutParams(int cellX, int cellY, int spanX, int spanY) {
			// Width and height are never read: onMeasure sizes children by span only.
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
		}
	}

	/** What the finger last went down on: a child and its cell, or an empty cell. */
	static final class CellInfo {
		View cell;
		int cellX;
		int cellY;
		int spanX;
		int spanY;
		int screen;
	}
}
