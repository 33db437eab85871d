/*
 * Shows a semi-transparent snapshot of the dragged view in the drag layer and moves it by
 * translation, so the grab point stays under the finger.
 */
package com.jt.powerlauncher.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture of the dragged view that follows the finger over the drag layer.
 */
public class DragView extends ImageView {
	private final int mOffsetX;
	private final int mOffsetY;

	/** offsetX and offsetY: where in the picture the finger holds it. */
	DragView(Context context, Bitmap bitmap, int offsetX, int offsetY) {
		super(context);
		setImageBitmap(bitmap);
		setAlpha(0.8f);
		mOffsetX = offsetX;
		mOffsetY = offsetY;
	}

	void show(FrameLayout layer, int x, int y) {
		layer.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		move(x, y);
	}

	/** Puts the picture under the finger; x and y are in the drag layer. */
	void move(int x, int y) {
		// Example: a finger at 200 with offset 30 puts the picture's left edge at 170.
		setTranslationX(x - mOffsetX);
		setTranslationY(y - mOffsetY);
	}

	/**
	 * Must only be called while shown, as it reads the parent.
	 */
	void remove() {
		((ViewGroup) getParent()).removeView(this);
	}
}
