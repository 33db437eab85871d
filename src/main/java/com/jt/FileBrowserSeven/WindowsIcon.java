/*
 * Draws a tile with an icon scaled into its upper area and the view's text, shortened to fit, in a
 * strip near the bottom. Both are composed into an offscreen bitmap, which onDraw paints through a
 * red-only filter while the tile is selected. GetCustomDrawing recomputes its margins from mWidth
 * and mHeight, which only setWidth and setHeight change, but builds its rectangles and bitmap just
 * once, on the first draw. SetIcon and SetIconResourceID replace the icon for later draws.
 */
package com.jt.FileBrowserSeven;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jt.powerlauncher.pro.R;

public class WindowsIcon extends TextView {

	public WindowsIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The folder image is decoded in the constructor, so a tile shows it until another icon is
		// set.
		IconResourceID = R.drawable.folder;
		if (IconResourceID > 0)
			mIconBitmap = BitmapFactory.decodeResource(getResources(),
					IconResourceID);

	}

	/**
	 * Keeps the pixel size for GetCustomDrawing; a size set after the first draw does not resize
	 * the rectangles or bitmap already built.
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

		// Only the composed bitmap is drawn, at the view's origin; TextView's own drawing is
		// skipped.
		canvas.drawBitmap(GetCustomDrawing(), 0, 0, mPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning TextView's result keeps its click and focus handling, while touched only
		// records whether a press is in progress.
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
		// For a 220 by 310 tile the text area spans x 20 to 200 and y 230 to 290, and the icon
		// area spans x 61.1 to 158.9 and y 20 to 210.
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

		// The bitmap is reused, so the last frame's pixels are erased first.
		BmpTxt.eraseColor(Color.TRANSPARENT);

		Canvastxt.setBitmap(BmpTxt);
		Canvastxt.drawARGB(0, 0, 0, 0);
		// A missing icon is replaced by a tile-sized bitmap holding a grey rectangle; it is saved
		// as mIconBitmap, so from the next draw on it is scaled into the icon area like any other
		// icon.
		if (mIconBitmap == null) {
			mIconBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			if (CanvasIco == null)
				CanvasIco = new Canvas();

			CanvasIco.setBitmap(mIconBitmap);
			CanvasIco.drawRect(RectIconAria, PaintIco);
			Canvastxt.drawBitmap(mIconBitmap, 0, 0, Painttxt);
		} else {
			// The source rectangle covers the whole icon, which is stretched to the icon area
			// without keeping its aspect ratio.
			Canvastxt.drawBitmap(mIconBitmap, new Rect(0, 0,
					mIconBitmap.getWidth(), mIconBitmap.getHeight()),
					RectIconAria, Painttxt);
		}

		Painttxt.setARGB(150, 255, 0, 0);
		Painttxt.setARGB(255, 255, 255, 255);

		// White and then translucent black over the same rounded box give a grey backing behind
		// the label.
		if (showTextRectangle) {
			Canvastxt.drawRoundRect(RectTextAria, 5, 5, Painttxt);
			Painttxt.setARGB(150, 0, 0, 0);
			Canvastxt.drawRoundRect(RectTextAria, 5, 5, Painttxt);
		}

		Painttxt.setColor(getTextColors().getColorForState(
				new int[] { android.R.attr.state_enabled }, Color.BLACK));

		final int textpadding=10;
		Painttxt.setTextAlign(Paint.Align.CENTER);
		Painttxt.setTextSize(this.getTextSize());
		Painttxt.setTypeface(this.getTypeface());
		mText=this.getText().toString();
		float cwidth=Painttxt.measureText(mText);
		
		// shorten the label until it fits the text area
		while(cwidth>RectTextAria.width()-textpadding&&mText.length()>4)
		{
			// Each pass removes one character in net terms, three off and two dots on, and the
			// loop stops once the label fits the text area less 10 pixels of padding, or is four
			// characters long.
			mText= mText.substring(0,mText.length()-3)+"..";
			cwidth=Painttxt.measureText(mText);
		}

		// Because of center alignment, x is the middle of the text area; the baseline is 5 pixels
		// above the area's bottom.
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
	 * Takes effect at the next redraw, since nothing here invalidates.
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

	public void SetIconResourceID(int iconId) {
		this.IconResourceID = iconId;
		mIconBitmap = BitmapFactory.decodeResource(getResources(),
				IconResourceID);
	}

	private Paint mPaint;

}
