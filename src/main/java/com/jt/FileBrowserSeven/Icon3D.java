/*
 * Shows a bitmap as two faces of a cube that keeps spinning about its vertical axis. A background
 * thread started by the constructor adds one to mDragPercentage every 10 ms and posts a message to
 * a Handler whose callback is this view. handleMessage then invalidates, and onDraw wraps the
 * counter after 90 and draws two faces a quarter turn apart through drawFace, which projects each
 * face with Camera and Matrix and shades it with calculateLight. PrePareSize must run before
 * drawing, because the sizes it sets start at zero. Detaching clears mTicker to end the thread,
 * and attaching starts a new one.
 */
package com.jt.FileBrowserSeven;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jt.powerlauncher.pro.R;

public class Icon3D extends ImageView implements Handler.Callback {
	// region Activity Callback methods
	@Override
	public boolean handleMessage(Message msg) {
		// Only messages whose arg1 is MSG_INVALIDATE, as the ticker sends, trigger a redraw;
		// returning false lets the Handler's own handleMessage run too, which for a plain Handler
		// does nothing.
		switch (msg.arg1) {
		case MSG_INVALIDATE:
			invalidate();
			break;
		}
		return false;
	}

	/**
	 * Insets the drawing by a tenth of each dimension on every side and keeps the middle 80%; for
	 * wid 100 and heg 120 this gives mLeft 10, mTop 12, mWidth 80, mHeight 96 and mFontSize 14.4,
	 * with integer division truncating the offsets.
	 */
	public void PrePareSize(DisplayMetrics mDisplayMetrics, int wid, int heg) {
		mLeft = wid / 5 / 2;
		mTop = heg / 5 / 2;
		mHeight = heg - heg / 5;
		mWidth = wid - wid / 5;
		mFontSize = mHeight * .15f;
	}

	public void SetText(String txt) {
		mText = txt;
	}

	// endregion

	// region static fields
	private static final int AMBIENT_LIGHT = 55;
	/**
	 * Together with AMBIENT_LIGHT these feed calculateLight: a face seen straight on gets 55 +
	 * 200, clamped to 255, on each channel plus a highlight of 70, and a face seen edge-on keeps
	 * only the ambient 55.
	 */
	private static final int DIFFUSE_LIGHT = 200;
	private static final float SHININESS = 200;
	private static final float SPECULAR_LIGHT = 70;
	private static final float SCALE_DOWN_FACTOR = 0.15f;
	private static final int MAX_INTENSITY = 255;
	private static final int DEGREES_PER_SCREEN = 270;
	private static final int LAYOUT_MODE_ABOVE = 1;
	private static final int LAYOUT_MODE_BELOW = 0;
	private static final int TOUCH_SCROLL_THRESHOLD = 10;
	// endregion

	// region Fields
	// region fields used to calculate the animation
	public final int MSG_INVALIDATE = 1;
	float mHeight = 0;
	float mWidth = 0;
	float mFontSize = 0;
	String mText = "";
	boolean Stoped = false;
	int mLeft = 0;
	int mTop = 0;
	Bitmap mBitmap = null;
	Bitmap mBitmapTemp = null;
	/**
	 * Rotation of the first face in degrees; the ticker thread raises it and onDraw resets it,
	 * both while holding this view's lock, and onDraw wraps it after 90 so every drawn value lies
	 * from 0 to 90.
	 */
	Float mDragPercentage = 0f;
	private int mbgColor = Color.BLACK;

	// endregion

	float fromDegrees = 0f;
	float centerX = 0f;
	float centerY = 0f;
	float degrees = 0f;
	float childRotation = 0f;
	boolean mLightEnabled = true;

	// endregion

	// region Fields
	private static final int INVALID_INDEX = -1;
	private static final int TOUCH_STATE_RESTING = 0;
	private static final int TOUCH_STATE_CLICK = 1;
	private static final int TOUCH_STATE_SCROLL = 2;
	// endregion

	// region Fields
	public View mView;
	/** The thread that ticks now; null while the view is detached. */
	private volatile Thread mTicker;
	private Runnable mTick;
	private Matrix mMatrix;
	private Camera mCamera;
	private Paint mPaint;
	private Adapter mAdapter;
	private int mTouchState = TOUCH_STATE_RESTING;

	// endregion

	public Icon3D(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Built on the thread running the constructor, normally the UI thread, so the invalidate
		// in handleMessage runs there rather than on the ticker thread.
		final Handler handler = new Handler(this);
		// advances the rotation and requests a redraw every 10 ms, for as long as it is mTicker
		mTick = new Runnable() {

			@Override
			public void run() {
				// The loop runs only while mTicker still names this thread; clearing or replacing
				// mTicker ends it after the current tick, and volatile makes that change visible
				// here.
				while (mTicker == Thread.currentThread()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						// An interrupt is only printed and the loop goes on, so changing mTicker
						// is the one way to stop the thread.
						e.printStackTrace();

					}

					// Same lock as onDraw, so the increment never interleaves with onDraw's
					// resets.
					synchronized (Icon3D.this) {
						mDragPercentage++;
					}
					// One message per tick, so while attached at most about 100 redraws a second
					// are requested.
					Message msg = new Message();
					msg.arg1 = MSG_INVALIDATE;
					handler.sendMessage(msg);
				}
			}
		};

		// Starting here means that on the first attach onAttachedToWindow finds mTicker set and
		// does not start a second thread.
		mTicker = new Thread(mTick);
		mTicker.start();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTicker == null) {
			mTicker = new Thread(mTick);
			mTicker.start();
		}
	}

	/** Ends the ticking thread, so that it no longer holds the view; attaching starts another. */
	@Override
	protected void onDetachedFromWindow() {
		// The loop sees null at its next check and exits, posting at most one more message.
		mTicker = null;
		super.onDetachedFromWindow();
	}

	public void SetIconResourceID(int iconId) {
		mBitmap = BitmapFactory.decodeResource(getResources(), iconId);
	}

	public void Selection(boolean b) {
	}

	public void setBgColor(int argb) {
		mbgColor = argb;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a bitmap the view is only filled with the background color, and the animation
		// value is left unchanged.
		if (mBitmap == null) {
			canvas.drawColor(mbgColor);
			return;
		}

		synchronized (this) {
			if (mDragPercentage == 0)
				mDragPercentage = 1f;
		}

		// These locals shadow the fields of the same names; half the drawing area serves as the
		// projection pivot and as the box's half-depth in drawFace.
		float centerX = mWidth / 2;
		float centerY = mHeight / 2;

		float degrees = -(mWidth / 8.03f);

		synchronized (this) {
			// At 90 the faces sit at 90 and 0 degrees, the same picture as at 0, where they sit at
			// 0 and -90, so wrapping here keeps the motion continuous.
			if (mDragPercentage > 90)
				mDragPercentage = 0f;
		}

		float childRotation = mDragPercentage;
		float scale = 1.0f;

		// The face drawn second covers the first: at 30 the order is 30 then -60, and at 60 it is
		// -30 then 60, so the face whose angle is further from 0 is always drawn last. The order
		// swaps at 45, where both faces are 45 degrees from 0.
		if (childRotation < 45) {
			drawFace(canvas, mBitmap, mTop, mLeft, (int) centerX,
					(int) centerY, scale, childRotation - 0);
			drawFace(canvas, mBitmap, mTop, mLeft, (int) centerX,
					(int) centerY, scale, childRotation - 90);
		} else {
			drawFace(canvas, mBitmap, mTop, mLeft, (int) centerX,
					(int) centerY, scale, childRotation - 90);
			drawFace(canvas, mBitmap, mTop, mLeft, (int) centerX,
					(int) centerY, scale, childRotation - 0);
		}
	}

	// region Rendering
	private void drawFace(Canvas canvas, Bitmap view, int top, int left,
			int x, int y, float scale, float rotationY) {
		// Camera and Matrix are created on first use and then reused, and save and restore keep
		// one face's rotation from adding to the next. Translating by x along z, rotating, and
		// translating back turns the face about an axis x units away along z rather than in its
		// own plane, so the faces move like sides of a box.
		if (mCamera == null)
			mCamera = new Camera();
		mCamera.save();
		mCamera.translate(0, 0, x);
		mCamera.rotateY(rotationY);
		mCamera.translate(0, 0, -x);

		if (mMatrix == null)
			mMatrix = new Matrix();
		mCamera.getMatrix(mMatrix);
		mCamera.restore();

		// The camera projects about the origin, so the point (x, y) is moved there first and
		// afterwards placed at (left + x, top + y); with scale 1 the bitmap keeps its pixel size.
		mMatrix.preTranslate(-x, -y);
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(left + x, top + y);

		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);

		}
		// While lighting is on, the shared paint's filter is replaced before each face, so each
		// face is lit for its own angle.
		if (mLightEnabled)
			mPaint.setColorFilter(calculateLight(rotationY));

		canvas.drawBitmap(view, mMatrix, mPaint);
	}

	/**
	 * Angles here run from -90 to 90, so the cosine lies between 0 and 1. At 0 the intensity is
	 * 255 and the highlight 70; at 60 the cosine is 0.5, giving intensity 155 and a highlight of
	 * 0.5 to the 200th power times 70, which truncates to 0; at -90 only the ambient 55 remains.
	 * The filter multiplies each channel by intensity/255 and adds the highlight.
	 */
	private LightingColorFilter calculateLight(float rotation) {
		double val = Math.cos(Math.PI * rotation / 180);
		int intensity = AMBIENT_LIGHT + (int) (val * DIFFUSE_LIGHT);
		int highlight = (int) (Math.pow(val, SHININESS) * SPECULAR_LIGHT);
		if (intensity > MAX_INTENSITY) {
			intensity = MAX_INTENSITY;
		}
		if (highlight > MAX_INTENSITY) {
			highlight = MAX_INTENSITY;
		}
		int color = Color.rgb(intensity, intensity, intensity);
		int colorLight = Color.rgb(highlight, highlight, highlight);
		return new LightingColorFilter(color, colorLight);
	}

	// endregion

	public class WindowsIcon extends TextView {
		private static final int AMBIENT_LIGHT = 55;
		private static final int DIFFUSE_LIGHT = 200;
		private static final float SHININESS = 200;
		private static final float SPECULAR_LIGHT = 70;
		private static final float AMPLITUDE = 0.00f;
		private static final int MAX_INTENSITY = 255;

		private Canvas CanvasIco;
		private Canvas Canvastxt;
		private Paint PaintIco;
		private Paint Painttxt;
		private Bitmap BmpTxt;

		private String mText = "";
		private int mTextColor = Color.WHITE;
		private Bitmap mIconBitmap = null;

		private RectF RectIconAria = null;
		private RectF RectTextAria = null;

		public int IconResourceID = -1;
		int mWidth = 10;
		int mHeight = 10;
		boolean showTextRectangle = false;
		private boolean isSelected = false;
		boolean touched = false;

		float textMarginTop = 0;
		float textMarginLeft = 0;
		float textMaerginBottom = 0;

		float iconMarginLeft = 0;
		float iconMarginTop = 0;

		private Paint mPaint;

		/**
		 * Draws its icon and a shortened copy of its text into an offscreen bitmap and paints only
		 * that bitmap. The default icon is decoded here and is shown until SetIcon or
		 * SetIconResourceID replaces it. As an inner class, each instance belongs to an enclosing
		 * Icon3D.
		 */
		public WindowsIcon(Context context, AttributeSet attrs) {
			super(context, attrs);
			IconResourceID = R.drawable.icon;
			if (IconResourceID > 0)
				mIconBitmap = BitmapFactory.decodeResource(getResources(),
						IconResourceID);
		}

		/**
		 * mWidth and mHeight, 10 by default, size the offscreen bitmap and both rectangles; those
		 * are built on the first draw and kept, so the size must be set before then.
		 */
		@Override
		public void setWidth(int pixels) {
			super.setWidth(pixels);

			mWidth = pixels;
		}

		@Override
		public void setHeight(int pixels) {
			super.setHeight(pixels);

			mHeight = pixels;
		}

		public void Selection(boolean b) {
			isSelected = b;
		}

		public void ShowTextAreaRect(boolean b) {
			this.showTextRectangle = b;
		}

		public void SetTextSizeCustome(int size) {
			this.setTextSize(size);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mPaint == null)
				mPaint = new Paint();

			if (isSelected) {
				// keep only the red and alpha channels
				ColorMatrix cm = new ColorMatrix();
				cm.set(new float[] { 1, 0, 0, 0, 0, // red
						0, 0, 0, 0, 0, // green
						0, 0, 0, 0, 0, // blue
						0, 0, 0, 1, 0 });
				mPaint.setColorFilter(new ColorMatrixColorFilter(cm));

			} else
				mPaint.setColorFilter(null);
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);

			// super.onDraw is not called, so this composed bitmap is everything the view shows,
			// tinted red-only while selected.
			canvas.drawBitmap(GetCustomDrawing(), 0, 0, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Records press and release and redraws; passing the event on to TextView keeps its
			// normal click handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touched = true;
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				touched = false;
				invalidate();
			}

			return super.onTouchEvent(event);
		}

		private Bitmap GetCustomDrawing() {
			// With mWidth 110 and mHeight 155, the text area spans x 10 to 100 and y 115 to 145,
			// and the icon area spans x 30.6 to 79.4 and y 10 to 105.
			textMarginLeft = mWidth / 11f;
			textMarginTop = mHeight / 5.167f;
			textMaerginBottom = mHeight / 15.5f;
			iconMarginLeft = mWidth / 3.6f;
			iconMarginTop = mHeight / 3.875f;

			if (RectTextAria == null)
				RectTextAria = new RectF(
						0 + textMarginLeft,
						mHeight - (textMarginTop + textMaerginBottom), mWidth
								- (textMarginLeft), mHeight - textMaerginBottom);
			if (RectIconAria == null)
				RectIconAria = new RectF(0 + iconMarginLeft, 0
						+ textMaerginBottom, mWidth - (iconMarginLeft), mHeight
						- (iconMarginTop + textMaerginBottom));

			Canvastxt = new Canvas();
			Painttxt = new Paint();
			Painttxt.setAntiAlias(true);
			Painttxt.setFilterBitmap(true);

			PaintIco = new Paint();
			PaintIco.setColor(Color.GRAY);
			PaintIco.setAntiAlias(true);
			PaintIco.setFilterBitmap(true);

			if (BmpTxt == null)
				BmpTxt = Bitmap.createBitmap(mWidth, mHeight,
						Bitmap.Config.ARGB_8888);

			// BmpTxt is reused across draws, so it is cleared to transparent before each
			// composition.
			BmpTxt.eraseColor(Color.TRANSPARENT);

			Canvastxt.setBitmap(BmpTxt);
			Canvastxt.drawARGB(0, 0, 0, 0);
			// With no icon, a full-size bitmap holding a grey rectangle in the icon area is made
			// and kept as mIconBitmap. This first draw copies it unscaled, while later draws take
			// the other branch and squeeze that whole bitmap into the icon area.
			if (mIconBitmap == null) {
				mIconBitmap = Bitmap.createBitmap(mWidth, mHeight,
						Bitmap.Config.ARGB_8888);
				if (CanvasIco == null)
					CanvasIco = new Canvas();

				CanvasIco.setBitmap(mIconBitmap);
				CanvasIco.drawRect(RectIconAria, PaintIco);
				Canvastxt.drawBitmap(mIconBitmap, 0, 0, Painttxt);
			} else {
				// The whole icon is stretched into the icon area, whatever its aspect ratio.
				Canvastxt.drawBitmap(mIconBitmap, new Rect(0, 0,
						mIconBitmap.getWidth(), mIconBitmap.getHeight()),
						RectIconAria, Painttxt);
			}

			Painttxt.setARGB(150, 255, 0, 0);
			Painttxt.setARGB(255, 255, 255, 255);

			// The backing is drawn twice, first opaque white and then black at alpha 150 over it,
			// which leaves a grey rounded box.
			if (showTextRectangle) {
				Canvastxt.drawRoundRect(RectTextAria, 5, 5, Painttxt);
				Painttxt.setARGB(150, 0, 0, 0);
				Canvastxt.drawRoundRect(RectTextAria, 5, 5, Painttxt);
			}

			// Uses the TextView's text color for the enabled state, or black if its color list has
			// none.
			Painttxt.setColor(getTextColors().getColorForState(
					new int[] { android.R.attr.state_enabled }, Color.BLACK));

			final int textpadding = 10;
			Painttxt.setTextAlign(Paint.Align.CENTER);
			Painttxt.setTextSize(this.getTextSize());
			Painttxt.setTypeface(this.getTypeface());
			mText = this.getText().toString();
			float cwidth = Painttxt.measureText(mText);

			// shorten the label until it fits the text area
			while (cwidth > RectTextAria.width() - textpadding && mText.length() > 4) {
				// Each pass keeps all but the last three characters and adds "..", a net loss of
				// one: "Documents" becomes "Docume..", then "Docum..". The length guard stops at
				// four characters, such as "ab..", even if the text still overflows.
				mText = mText.substring(0, mText.length() - 3) + "..";
				cwidth = Painttxt.measureText(mText);
			}

			// Center alignment makes x the middle of the text area, and the baseline sits 5 pixels
			// above its bottom.
			Canvastxt.drawText(mText, RectTextAria.left + RectTextAria.width() / 2,
					RectTextAria.top + ((RectTextAria.height()) - 5), Painttxt);

			return BmpTxt;
		}

		private LightingColorFilter calculateLight(float rotation) {
			double val = Math.cos(Math.PI * rotation / 180);
			int intensity = AMBIENT_LIGHT + (int) (val * DIFFUSE_LIGHT);
			int highlight = (int) (Math.pow(val, SHININESS) * SPECULAR_LIGHT);
			if (intensity > MAX_INTENSITY) {
				intensity = MAX_INTENSITY;
			}
			if (highlight > MAX_INTENSITY) {
				highlight = MAX_INTENSITY;
			}
			int color = Color.rgb(intensity, intensity, intensity);
			int colorLight = Color.rgb(highlight, highlight, highlight);
			return new LightingColorFilter(color, colorLight);
		}

		/**
		 * Does not invalidate, so the new icon appears at the next redraw.
		 */
		public void SetIcon(Bitmap b) {
			mIconBitmap = b;
		}

		public Bitmap GetIcon() {
			return mIconBitmap;
		}

		public int GetIconResource() {
			return IconResourceID;
		}

		/**
		 * Decodes on the calling thread and, like SetIcon, waits for the next redraw to show the
		 * result.
		 */
		public void SetIconResourceID(int iconId) {
			this.IconResourceID = iconId;
			mIconBitmap = BitmapFactory.decodeResource(getResources(),
					IconResourceID);
		}
	}

}
