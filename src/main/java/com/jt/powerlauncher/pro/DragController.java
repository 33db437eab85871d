/*
 * Drives a drag from the launcher's touch stream. Every DOWN position is recorded, startDrag
 * snapshots the view into a DragView on the drag layer, MOVE events slide that picture, and UP or
 * CANCEL end the drag. On UP the newest visible target under the finger gets onDrop in its own
 * coordinates; in both cases the source then gets onDropCompleted.
 */
package com.jt.powerlauncher.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Follows the finger from the launcher's touch events while something is dragged, and drops it
 * on the registered target under the finger.
 */
public class DragController {
	public static final int DRAG_ACTION_MOVE = 0;
	public static final int DRAG_ACTION_COPY = 1;

	private final Launcher mLauncher;
	private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	/**
	 * Scratch for screen positions, overwritten by every location lookup.
	 */
	private final int[] mLocation = new int[2];

	/**
	 * Raw screen position of the last DOWN, recorded even when no drag runs, since startDrag
	 * starts from it.
	 */
	private float mMotionDownX;
	private float mMotionDownY;
	private boolean mDragging;
	private DragSource mDragSource;
	private Object mDragInfo;
	private DragView mDragView;
	private int mTouchOffsetX;
	private int mTouchOffsetY;

	DragController(Launcher launcher) {
		mLauncher = launcher;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	public void removeDropTarget(DropTarget target) {
		mDropTargets.remove(target);
	}

	/**
	 * Starts dragging v from where the finger last went down. The view itself stays where it is;
	 * DRAG_ACTION_COPY and DRAG_ACTION_MOVE differ only in what the source does when it is told
	 * the drop's outcome.
	 */
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		v.getLocationOnScreen(mLocation);
		// Where the finger holds the view: a finger at 130, 340 on a view at 100, 300 gives
		// offsets 30, 40.
		mTouchOffsetX = (int) mMotionDownX - mLocation[0];
		mTouchOffsetY = (int) mMotionDownY - mLocation[1];

		// At least 1 by 1, since a bitmap cannot be zero-sized.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));

		FrameLayout layer = (FrameLayout) mLauncher.findViewById(R.id.drag_layer);
		layer.getLocationOnScreen(mLocation);
		mDragView = new DragView(mLauncher, b, mTouchOffsetX, mTouchOffsetY);
		// The down position converted from screen to drag-layer coordinates.
		mDragView.show(layer, (int) mMotionDownX - mLocation[0], (int) mMotionDownY - mLocation[1]);

		mDragSource = source;
		mDragInfo = dragInfo;
		mDragging = true;
	}

	/**
	 * Takes every touch event of the launcher. Returns true while a drag consumes it.
	 */
	boolean onTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getRawX();
		final int y = (int) ev.getRawY();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mMotionDownX = x;
			mMotionDownY = y;
		}
		if (!mDragging) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			((View) mDragView.getParent()).getLocationOnScreen(mLocation);
			// The drag layer's position is read again on each move to turn the raw finger position
			// into layer coordinates.
			mDragView.move(x - mLocation[0], y - mLocation[1]);
			break;
		case MotionEvent.ACTION_UP:
			endDrag(findDropTarget(x, y), x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			// No target, so the source is told the drop failed.
			endDrag(null, x, y);
			break;
		}
		return true;
	}

	private DropTarget findDropTarget(int x, int y) {
		// Newest targets are tried first; hidden ones never match, and the right and bottom edges
		// fall outside.
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			View view = (View) mDropTargets.get(i);
			view.getLocationOnScreen(mLocation);
			if (view.isShown() && x >= mLocation[0] && y >= mLocation[1]
					&& x < mLocation[0] + view.getWidth() && y < mLocation[1] + view.getHeight()) {
				return mDropTargets.get(i);
			}
		}
		return null;
	}

	private void endDrag(DropTarget target, int x, int y) {
		// Cleared first, so the events after this one reach the views again.
		mDragging = false;
		mDragView.remove();
		if (target != null) {
			((View) target).getLocationOnScreen(mLocation);
			target.onDrop(mDragSource, x - mLocation[0], y - mLocation[1], mTouchOffsetX,
					mTouchOffsetY, mDragView, mDragInfo);
		}
		// Always called, with a null target on cancel or a miss, so the source can put its view
		// back.
		mDragSource.onDropCompleted((View) target, target != null);
		mDragView = null;
		mDragInfo = null;
	}
}
