/*
 * Lays pages out side by side, each one view wide, and scrolls them by touch or by code. The touch
 * path runs like this: onInterceptTouchEvent takes over a gesture once it moves past the touch
 * slop (mTouchState 1). onTouchEvent then moves mTouchX, and computeScroll makes the scroll
 * position follow it. On release, snapToScreen starts mScroller, and computeScroll advances it
 * each frame until it ends. At that point it commits mNextScreen to mCurrentScreen, drops the page
 * drawing caches and refreshes the indicators. initWorkspace must run before any scrolling,
 * because it creates mScroller.
 */
package com.jt.powerlauncher.pro;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages (CellLayouts) side by side, each one screen wide, scrolled one screen at a time. The
 * home screens and the app drawer are built on it.
 */
public abstract class WorkspaceCopy extends ViewGroup implements DropTarget, DragSource, DragScroller {
	/** Flings faster than this, in pixels per second, move one page. */
	static final int SNAP_VELOCITY = 600;

	Launcher mLauncher;
	DragController mDragController;
	WallpaperManager mWallpaperManager;
	View.OnLongClickListener mLongClickListener;

	int mDefaultScreen;
	int mCurrentScreen;
	/** The page a running snap goes to, -1 when none runs. */
	int mNextScreen = -1;
	Scroller mScroller;

	/** 0 at rest, 1 while the finger scrolls the pages. */
	int mTouchState;
	/** The scroll position the finger asks for; computeScroll brings the pages there. */
	float mTouchX;
	/** When mTouchX last moved, in seconds. */
	float mSmoothingTime;
	float mLastMotionX;
	float mLastMotionY;
	int mActivePointerId = -1;
	boolean mAllowLongPress;
	VelocityTracker mVelocityTracker;
	int mTouchSlop;
	int mMaximumVelocity;

	final int[] mTempCell = new int[2];
	int[] mTargetCell;
	/** The page being dragged from and the dragged cell. */
	CellLayout.CellInfo mDragInfo;
	private boolean[][] mVacantCache;

	private Drawable mPreviousIndicator;
	private Drawable mNextIndicator;

	public WorkspaceCopy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes mDefaultScreen as it stands at the time of the call, so a subclass must set it first.
	 * Until this runs, mScroller is null, and setCurrentScreen, snapToScreen, computeScroll and
	 * the touch handlers all dereference it.
	 */
	void initWorkspace() {
		mScroller = new Scroller(getContext());
		mCurrentScreen = mDefaultScreen;
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** Adds one empty page. */
	public abstract void AddScreen();

	/** Starts dragging the cell that the finger went down on. */
	abstract void startDrag(CellLayout.CellInfo cellInfo);

	/** Takes an item dropped from another source: x and y are where its top left lands. */
	abstract void onDropExternal(int x, int y, Object dragInfo, CellLayout cellLayout, boolean insertAtFirst);

	/**
	 * Passes false, so the dropped item goes after the page's existing children rather than in
	 * front of them.
	 */
	void onDropExternal(int x, int y, Object dragInfo, CellLayout cellLayout) {
		onDropExternal(x, y, dragInfo, cellLayout, false);
	}

	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	public void setDragController(DragController dragController) {
		mDragController = dragController;
	}

	/** Reaches every page there is now; later pages are given mLongClickListener as they come. */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mLongClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnLongClickListener(listener);
		}
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * Jumps with no animation, and any running snap is cancelled. Clearing mNextScreen stops
	 * computeScroll from later committing that snap's target. The index is clamped: with 5 pages,
	 * 7 becomes 4. With no pages, min gives -1 and max turns it into 0.
	 */
	public void setCurrentScreen(int currentScreen) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mCurrentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		mNextScreen = -1;
		scrollTo(mCurrentScreen * getWidth(), 0);
		updateIndicators();
		invalidate();
	}

	public void snapToScreen(int whichScreen) {
		snapToScreen(whichScreen, 0, false);
	}

	/**
	 * Scrolls to the page, faster after a fast fling. settle is taken for callers that ask for
	 * the page to settle; every snap does.
	 */
	public void snapToScreen(int whichScreen, int velocity, boolean settle) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		final int delta = whichScreen * getWidth() - getScrollX();
		// Scales time to distance at the release speed, where speeds under 1000 px/s count as
		// 1000, capped at 600 ms. With width 480 and one page to go: velocity 0 gives 480 ms, and
		// velocity 2400 gives 480*1000/2400 = 200 ms. Three pages (1440 px) at rest give 1440,
		// which is capped to 600.
		final int duration = Math.min(Math.abs(delta) * 1000 / Math.max(Math.abs(velocity), 1000), 600);
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
		invalidate();
	}

	public void scrollLeft() {
		// Steps from a running snap's target rather than from the page being left, so quick
		// repeated calls move one page each time. snapToScreen clamps at either end.
		snapToScreen((mNextScreen != -1 ? mNextScreen : mCurrentScreen) - 1);
	}

	public void scrollRight() {
		snapToScreen((mNextScreen != -1 ? mNextScreen : mCurrentScreen) + 1);
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, mTouchX is copied along with the position. A finger that
		// catches the pages mid-snap then drags from where they really are. postInvalidate brings
		// this method back on the next frame.
		if (mScroller.computeScrollOffset()) {
			mTouchX = mScroller.getCurrX();
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mNextScreen != -1) {
			// Clamped again because pages may have been removed while the snap ran.
			mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
			mNextScreen = -1;
			clearChildrenCache();
			updateIndicators();
		} else if (mTouchState == 1 && mTouchX != getScrollX()) {
			scrollTo((int) mTouchX, 0);
		}
	}

	/** The indicators show whether a page lies to either side of the current one. */
	public void setIndicators(Drawable previous, Drawable next) {
		mPreviousIndicator = previous;
		mNextIndicator = next;
		updateIndicators();
	}

	private void updateIndicators() {
		if (mPreviousIndicator != null) {
			// 255 shows a neighbour page on that side, and 64 dims the arrow at an end.
			// setIndicators assigns both drawables together, so only the first is tested.
			mPreviousIndicator.setAlpha(mCurrentScreen > 0 ? 255 : 64);
			mNextIndicator.setAlpha(mCurrentScreen < getChildCount() - 1 ? 255 : 64);
		}
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		// Re-clamps the current page against the shorter list and scrolls to it. On page 4 of 5,
		// removing a page moves the view to page 3.
		setCurrentScreen(mCurrentScreen);
	}

	void addInScreen(View child, int screen, int x, int y, int spanX, int spanY, boolean insert) {
		((CellLayout) getChildAt(screen)).addView(child, insert ? 0 : -1,
				new CellLayout.LayoutParams(x, y, spanX, spanY));
	}

	CellLayout getCurrentDropLayout() {
		// During a snap, drops go to the page being scrolled to, not the one being left.
		return (CellLayout) getChildAt(mNextScreen != -1 ? mNextScreen : mCurrentScreen);
	}

	/**
	 * The vacant cell nearest to the pixel on the page, ignoring ignoreView. The page's vacant
	 * cells are worked out once and kept until clearVacantCache.
	 */
	int[] estimateDropCell(int pixelX, int pixelY, int spanX, int spanY, View ignoreView,
			CellLayout layout, int[] recycle) {
		// The occupancy grid is built from the first layout and ignoreView passed in. Later calls
		// reuse it even for another page, until clearVacantCache is called.
		if (mVacantCache == null) {
			mVacantCache = layout.findOccupiedCells(ignoreView);
		}
		return layout.findNearestVacantCell(pixelX, pixelY, spanX, spanY, mVacantCache, recycle);
	}

	void clearVacantCache() {
		mVacantCache = null;
	}

	void enableChildrenCache(int fromScreen, int toScreen) {
		// The range is clipped to existing pages, so current - 1 on page 0 starts at 0, and
		// current + 1 on the last page stops there.
		for (int i = Math.max(fromScreen, 0); i <= Math.min(toScreen, getChildCount() - 1); i++) {
			getChildAt(i).setDrawingCacheEnabled(true);
		}
	}

	void clearChildrenCache() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Gives subclasses ViewGroup's own dispatch, skipping any override of dispatchTouchEvent.
	 */
	boolean dispatchTouchEventToSuper(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = ev.getActionIndex();
		// Only matters when the lifted finger is the tracked one. Tracking switches to the other
		// of the first two pointers. Its position is reloaded so the next move does not jump, and
		// the velocity samples are cleared so two fingers' speeds are not mixed.
		if (ev.getPointerId(pointerIndex) == mActivePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastMotionX = ev.getX(newPointerIndex);
			mLastMotionY = ev.getY(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mActivePointerId = ev.getPointerId(0);
			// A finger landing while a snap still runs counts as scrolling at once, so it grabs
			// the moving pages.
			mTouchState = mScroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX(ev.findPointerIndex(mActivePointerId));
			if (mTouchState == 0 && Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = 1;
				// Restarting from here means the pages do not jump by the slop distance. mTouchX
				// starts at the current scroll position.
				mLastMotionX = x;
				mTouchX = getScrollX();
				// Caches the current page and its two neighbours, the ones a swipe can show;
				// computeScroll clears them when the snap ends.
				enableChildrenCache(mCurrentScreen - 1, mCurrentScreen + 1);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = 0;
			mActivePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		// Returning true takes the rest of the gesture away from the children and sends it to
		// onTouchEvent.
		return mTouchState != 0;
	}

	/** Follows a horizontal swipe, then snaps to the nearest page or, after a fling, the next. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionX = ev.getX();
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == 1) {
				final float x = ev.getX(ev.findPointerIndex(mActivePointerId));
				// A finger moving left 30 px adds 30 to the scroll. The result stays between 0 and
				// the last page's start: with width 480 and 5 pages, that is 0 to 1920.
				mTouchX = Math.max(0, Math.min(mTouchX + mLastMotionX - x, (getChildCount() - 1) * getWidth()));
				mLastMotionX = x;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == 1) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				final int velocityX = (int) mVelocityTracker.getXVelocity(mActivePointerId);
				// Picks the nearest page by half-widths: scrollX 1200 at width 480 gives
				// (1200+240)/480 = 3. A fling past SNAP_VELOCITY instead steps one page from
				// mCurrentScreen, where a positive speed (finger moving right) means the previous
				// page.
				int whichScreen = (getScrollX() + getWidth() / 2) / getWidth();
				if (velocityX > SNAP_VELOCITY) {
					whichScreen = mCurrentScreen - 1;
				} else if (velocityX < -SNAP_VELOCITY) {
					whichScreen = mCurrentScreen + 1;
				}
				snapToScreen(whichScreen, velocityX, true);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Reached by falling through from ACTION_UP as well. The tracker is recycled here, and
			// the next event obtains a fresh one.
			mTouchState = 0;
			mActivePointerId = -1;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		// Always claims the event, so this view keeps getting the rest of the gesture.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every page is measured to exactly this view's own measured size.
		final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i covers i*width to (i+1)*width: at width 480, page 2 spans 960 to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// Skipped during a snap or a drag so a relayout does not stop the motion. Otherwise it
		// keeps the current page aligned after a size change.
		if (mNextScreen == -1 && mTouchState == 0) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}
}
