/*
 * Turns the home pages into a drop target. AddScreen builds a CellLayout per screen, startDrag
 * hands a page item to the DragController, and onDrop puts a moved or copied item in the nearest
 * free cell of the page shown. Every drop writes the item's screen and cell through LauncherModel,
 * and onDropCompleted clears the dragging flag when a drop fails. mDragInfo links a drag's start
 * to its end.
 */
package com.jt.powerlauncher.pro;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.jt.powerlauncher.pro.screen.ScreenInfoNew;
import com.jt.powerlauncher.pro.screen.ScreenModel;

/**
 * The home screens. Items dropped or moved here are saved with their screen and cell.
 */
public class Workspace extends WorkspaceCopy {

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setHapticFeedbackEnabled(false);
		initWorkspace();
	}

	/** Adds a page of the home grid, counts it in ScreenInfoNew.TOTAL_SCREEN and saves the count. */
	@Override
	public void AddScreen() {
		final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		final int cellsX = landscape ? ScreenInfoNew.GRID_X_LAND : ScreenInfoNew.GRID_X_PORT;
		final int cellsY = landscape ? ScreenInfoNew.GRID_Y_LAND : ScreenInfoNew.GRID_Y_PORT;
		final int rotation = mLauncher.getWindowManager().getDefaultDisplay().getRotation();

		final CellLayout page = new CellLayout(getContext());
		page.setCellDimentions(getResources().getDimension(R.dimen.workspace_cell_width),
				getResources().getDimension(R.dimen.workspace_cell_height));
		// This swap cancels the one in setAxisCells, so the page always gets cellsX columns and
		// cellsY rows: in rotation 90, setAxisCells(cellsY, cellsX) sets the column count to its
		// long argument, cellsX.
		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
			page.setAxisCells(cellsX, cellsY);
		} else {
			page.setAxisCells(cellsY, cellsX);
		}
		page.setOnLongClickListener(mLongClickListener);
		addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Saved on every call, so the stored count follows each page added.
		ScreenInfoNew.TOTAL_SCREEN = (short) getChildCount();
		ScreenModel.updateScreenInDB();
	}

	@Override
	void startDrag(CellLayout.CellInfo cellInfo) {
		final View child = cellInfo.cell;
		// Holds the page's shared CellInfo, with its screen set to the page shown.
		mDragInfo = cellInfo;
		mDragInfo.screen = mCurrentScreen;
		((CellLayout) getChildAt(mCurrentScreen)).onDragChild(child);
		mDragController.startDrag(child, this, child.getTag(), DragController.DRAG_ACTION_MOVE);
	}

	/** x and y: the finger on the screen shown; the item's top left goes to the nearest free cell. */
	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		final CellLayout cellLayout = getCurrentDropLayout();
		clearVacantCache();
		if (source != this) {
			onDropExternal(x - xOffset, y - yOffset, dragInfo, cellLayout);
		} else if (mDragInfo != null) {
			final View cell = mDragInfo.cell;
			// An item dropped on another page moves its view there before it is placed.
			if (cellLayout != getChildAt(mDragInfo.screen)) {
				((CellLayout) getChildAt(mDragInfo.screen)).removeView(cell);
				cellLayout.addView(cell);
			}
			// x - xOffset is the picture's left edge: a finger at 230 with offset 30 looks for the
			// cell nearest 200.
			dropAndSave(cell, x - xOffset, y - yOffset, mDragInfo.spanX, mDragInfo.spanY, cellLayout);
		}
	}

	@Override
	void onDropExternal(int x, int y, Object dragInfo, CellLayout cellLayout, boolean insertAtFirst) {
		// Each drop gets its own ShortcutInfo, so the drawer's item is not given a home position.
		final ShortcutInfo info = dragInfo instanceof ApplicationInfo
				? new ShortcutInfo((ApplicationInfo) dragInfo) : new ShortcutInfo((ShortcutInfo) dragInfo);
		final View view = mLauncher.createShortcut(R.layout.application, cellLayout, info);
		// insertAtFirst picks index 0; otherwise -1 adds the view at the end.
		cellLayout.addView(view, insertAtFirst ? 0 : -1);
		view.setOnLongClickListener(mLongClickListener);
		dropAndSave(view, x, y, 1, 1, cellLayout);
	}

	/** Puts the item's view in the free cell nearest to x, y and saves where it stands. */
	private void dropAndSave(View view, int x, int y, int spanX, int spanY, CellLayout cellLayout) {
		mTargetCell = estimateDropCell(x, y, spanX, spanY, view, cellLayout, mTargetCell);
		cellLayout.onDropChild(view, mTargetCell);
		final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
		// The view's tag must be a ShortcutInfo; its screen becomes the page's index.
		final ShortcutInfo info = (ShortcutInfo) view.getTag();
		info.screen = indexOfChild(cellLayout);
		info.cellX = lp.cellX;
		info.cellY = lp.cellY;
		LauncherModel.saveItemInDatabase(getContext(), info);
	}

	@Override
	public void onDropCompleted(View target, boolean success) {
		clearVacantCache();
		// On a failed drop the item stays in its old cell and counts as taken again; on success
		// onDropChild has already cleared the flag.
		if (!success && mDragInfo != null) {
			((CellLayout) getChildAt(mDragInfo.screen)).onDropAborted(mDragInfo.cell);
		}
		mDragInfo = null;
	}
}
