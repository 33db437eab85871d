/*
 * DragController finds implementers by their screen bounds, so each must be a View.
 */
package com.jt.powerlauncher.pro;

/**
 * A view that takes what is dropped on it. x and y are the finger's position in the target,
 * xOffset and yOffset where the finger holds the dragged view.
 */
public interface DropTarget {
	/**
	 * Called after the drag view is removed and before the source's onDropCompleted.
	 */
	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo);
}
