package com.jt.powerlauncher.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Draws two bitmaps as faces turning about the vertical axis. A background thread moves the angle
 * one degree at a time and asks for each redraw through a Handler.
 */
public class ScrollImageView3d extends ImageView implements Handler.Callback{
    public interface OnScreenChangeListner {
        public void OnScreenChanged(int ScrennNumber);
    }

    private static final float			AMPLITUDE			= 0;

    private static final int			DEGREES_PER_SCREEN	= 270;

    /**
     * The ambient light in the scene. Applies to all objects.
     */
    private static final int			AMBIENT_LIGHT		= 55;

    /**
     * The Diffuse light in the scene. This is directional light. The further
     * the image is facing, the brighter the image is drawn.
     */
    private static final int			DIFFUSE_LIGHT		= 200;

    /**
     * The specular light in the scene. This is extra bright light for surfaces
     * facing head on the light source.
     */
    private static final float			SPECULAR_LIGHT		= 70;

    /**
     * This scalar controls the hardness of the specular highlight. Larger
     * values result in a tighter highlight, smaller values result in it
     * spreading all over the object. Must be positive.
     */
    private static final float			SHININESS			= 200;

    private static final int			MAX_INTENSITY		= 0xFF;

    Bitmap								mBitmapLeft			= null;
    Bitmap								mBitmapRight		= null;

    Camera								mCamera;
    Matrix								mMatrix;

    volatile float						mDragPercentage		= 0.0f;
    float Target=0.0f;
    public final int DIRECTION_LEFT=0;
    public final int DIRECTION_RIGHT=1;
	/**
	 * false tells the animation thread to run one 90-degree step; the thread sets it back to true
	 * when the step ends. A new view waits for the first request.
	 */
	public volatile boolean Threadwait=true;
    public volatile int ThreadDirection=1;
   
    
    private final int MSG_INVALIDATE=11;
    private final int MSG_FINISH=22;
    OnScreenChangeListner				mOnScreenChangeListner	= null;
    /**
     * Milliseconds per degree, so one step takes at least 90 x 5 = 450 ms.
     */
    int mthreadsleepTime=5;
    int								mwidth					= 10,
            								mheight					= 10;
    Paint								mPaint					= null;
    Thread mScrollThread = null;
    /** What the constructor's thread runs, so that attaching again can start it anew. */
    private Runnable mScroll;

    float								degrees					= -112;
    float								scale					= 1;
    float								XRight					= 10;
    float								XLeft					= 10;
    float								centerX					= 10;
    float								centerY					= 10;
    float								fromDegrees				= 0;

    float								mListRotation			= 10;
    float								childRotation			= 10;

    boolean								mLightEnabled			= false;

    int									alpha					= 0xFF;

    float								xTouch1					= 0;
    float								xTouch2					= 0;
    boolean								isFling					= false;
    private GestureDetector				gestureDetector			= new GestureDetector(
    																		  new MyGestureDetector());
    View.OnTouchListener				gestureListener			= new View.OnTouchListener() {
    																			public boolean onTouch(
    																					View v,
    																					MotionEvent event) {
    																				return gestureDetector
    																						.onTouchEvent(event);

    																			}
    																		};

    public ScrollImageView3d(Context context, AttributeSet attrs) {
        super(
        		context,
        		attrs);
        setOnTouchListener(gestureListener);
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        String	strW	= "";
        String	strH	= "";

        // "200dip" or "150.5px" become 200 and 150. Anything else, such as match_parent, fails to
        // parse and keeps the default 10; width stays set if only height fails. No density scaling
        // here.
        for (int i = 0; i < attrs
        		.getAttributeCount(); i++) {
            if ("layout_width".equals(attrs
            		.getAttributeName(i))) {
                strW = attrs
                		.getAttributeValue(i);
            } else if ("layout_height".equals(attrs
            		.getAttributeName(i))) {
                strH = attrs
                		.getAttributeValue(i);
            }
        }
        try {
            mwidth = (
            		int) Float.parseFloat(
            				strW
            						.toLowerCase()
            						.replace(
            								"dip",
            								"")
            						.replace(
            								"px",
            								""));
            mheight = (
            		int) Float.parseFloat(
            				strH
            						.toLowerCase()
            						.replace(
            								"dip",
            								"")
            						.replace(
            								"px",
            								""));

        } catch (Exception e) {
        }
        ;
       // Binds to the constructing thread's looper, so invalidate() runs there, not on the
       // animation thread.
       handler = new Handler(this);
		
		// Polls every 1 ms. Each run moves mDragPercentage exactly 90 units from where it stands,
		// then reports mDragPercentage/90 truncated, e.g. 180 gives 2, -90 gives -1, calling the
		// listener on this thread. An interrupt throws out of sleep and ends the loop.
		mScrollThread = new Thread(mScroll = new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
							Thread.sleep(1);
						
						if(!Threadwait)
						{
							Target = (ThreadDirection == DIRECTION_LEFT)? mDragPercentage +90: mDragPercentage-90;
							Boolean condition=(ThreadDirection == DIRECTION_LEFT)? (mDragPercentage<Target):(mDragPercentage>Target);
							
							while (condition) {
							
								Thread.sleep(mthreadsleepTime);
								synchronized (ScrollImageView3d.this) {
									mDragPercentage = (ThreadDirection == DIRECTION_LEFT)?mDragPercentage+1:mDragPercentage-1;
								}

								Message msg=new Message();
								msg.arg1=MSG_INVALIDATE;
								handler.sendMessage(msg);
								condition=(ThreadDirection == DIRECTION_LEFT)? (mDragPercentage<Target):(mDragPercentage>Target);
							}
								if(mOnScreenChangeListner!=null)
									mOnScreenChangeListner.OnScreenChanged((int)(mDragPercentage/90));
							
								Threadwait=true;
						}
						
						
						
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mScrollThread.setDaemon(true);
			mScrollThread.start();



       

        
    }

    /**
     * Keeps a copy scaled to mwidth x mheight, so setDensity must come first and both sizes must
     * be positive. If bmp already has that size, createScaledBitmap returns bmp itself, so it is
     * copied: the view recycles only its own bitmaps.
     */
    public void setBitmapLeft(Bitmap bmp) {
        if (mBitmapLeft != null && !mBitmapLeft
        		.isRecycled()) {
        	mBitmapLeft
        			.recycle();

        }
        System.gc();
        mBitmapLeft = Bitmap
        		.createScaledBitmap(
        				bmp,
        				mwidth,
        				mheight,
        				true);
        if (mBitmapLeft == bmp)
        	mBitmapLeft = bmp.copy(bmp.getConfig(), false);

    }

    public void setBitmapRight(Bitmap bmp) {
        if (mBitmapRight != null && !mBitmapRight
        		.isRecycled()) {
        	mBitmapRight
        			.recycle();

        }
        System.gc();
        mBitmapRight = Bitmap
        		.createScaledBitmap(
        				bmp,
        				mwidth,
        				mheight,
        				true);
        if (mBitmapRight == bmp)
        	mBitmapRight = bmp.copy(bmp.getConfig(), false);

    }

    /**
     * Interrupts the old thread, frees both bitmaps and resets the angle. Threadwait is set true
     * before start so the new thread begins idle.
     */
    public void cleanUp() {
    	//Stop Previous Thread
    	   if (mScrollThread != null) {
      		   try {
      			   mScrollThread.interrupt(); 
      		   }
      		   catch(Exception ex)
      		   {
      			   ex.printStackTrace();
      		   }
      	   }
    	//Create new Thread 
    	mScrollThread =new Thread(new Runnable() {  
    			@Override
    			public void run() {
    				try {
    					while (true) {
    							Thread.sleep(1);
    						
    						if(!Threadwait)
    						{
    							Target = (ThreadDirection == DIRECTION_LEFT)? mDragPercentage +90: mDragPercentage-90;
    							Boolean condition=(ThreadDirection == DIRECTION_LEFT)? (mDragPercentage<Target):(mDragPercentage>Target);
    							
    							while (condition) {
    							
    								Thread.sleep(mthreadsleepTime);
    								synchronized (ScrollImageView3d.this) {
    									mDragPercentage = (ThreadDirection == DIRECTION_LEFT)?mDragPercentage+1:mDragPercentage-1;
    								}

    								Message msg=new Message();
    								msg.arg1=MSG_INVALIDATE;
    								handler.sendMessage(msg);
    								condition=(ThreadDirection == DIRECTION_LEFT)? (mDragPercentage<Target):(mDragPercentage>Target);
    							}
    								if(mOnScreenChangeListner!=null)
    									mOnScreenChangeListner.OnScreenChanged((int)(mDragPercentage/90));
    							
    								Threadwait=true;
    						}
    						
    						
    						
    						}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
       //Clean up other stuff i.e Memory and Variable
    	   if (mBitmapLeft != null &&  !mBitmapLeft.isRecycled()) {
        	   mBitmapLeft.recycle();
        	   mBitmapLeft=null;
        }
    	   if (mBitmapRight != null && !mBitmapRight.isRecycled()) {
        	   mBitmapRight.recycle();
        	   mBitmapRight=null;
        }	

    	System.gc();
       
    	mDragPercentage = 0;
      Target=0.0f;
      
      //Set to Wait 
      Threadwait=true;
      
       //Start the Thread
        
      mScrollThread.setDaemon(true);
        mScrollThread.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrollThread == null) {
            mScrollThread = new Thread(mScroll);
            mScrollThread.setDaemon(true);
            mScrollThread.start();
        }
    }

    /** Ends the animation thread, so that it no longer holds the view; attaching starts another. */
    @Override
    protected void onDetachedFromWindow() {
        mScrollThread.interrupt();
        mScrollThread = null;
        super.onDetachedFromWindow();
    }

    public void SetOnScreenChangeListner(OnScreenChangeListner listner) {
        mOnScreenChangeListner = listner;
    }

    public void setDragPercentage(int val) {
    	mDragPercentage = val;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    /**
     * Multiplies the current size, so calls compound: 100 at 1.5 gives 150, a second call 225.
     */
    public void setDensity(float density) {
        mwidth = (int) (mwidth * density);
        mheight = (int) (mheight * density);
    }
	Handler handler;



	@Override
	public boolean handleMessage(Message msg) {
		// The message type travels in arg1, not what.
		switch(msg.arg1)
		{
		case MSG_INVALIDATE:
			invalidate();
			break;
		case MSG_FINISH:
			break;
		}
		
		return false;
	}

    @Override
    protected void onDraw(Canvas canvas) {

        if (mBitmapLeft != null && mBitmapRight != null
        		&& !mBitmapLeft
        				.isRecycled()
        		&& !mBitmapRight
        				.isRecycled()
        		&& mwidth >= 0
        		&& mheight >= 0) {

            // A zero angle becomes 1, which also changes the value the animation thread steps
            // from.
            synchronized (this) {
                if (mDragPercentage == 0) {
                	mDragPercentage = 1;
                }
            }

                fromDegrees = 0f;

            centerX = mwidth
            		* (
            				mDragPercentage / 100);
            centerY = mheight / 2;

            degrees	= -(mwidth / 8.03f);

            // Keep the two images the correct distance away.
            XRight = centerX
            		+ mwidth / 3;
            XLeft = centerX
            		- mwidth / 3;
        } else {
            super.onDraw(canvas);

            return;
        }
        centerX = mwidth / 2;
        centerY = mheight / 2;

        mListRotation = -270 / mheight;

        childRotation = mDragPercentage;

        // Faces sit 90 degrees apart (-270 and +90 are the same turn); the second is drawn on top.
        // E.g. going left at 45, left face 45, right -45.
        if (ThreadDirection == DIRECTION_RIGHT) {
            drawFace(
            		canvas,
            		mBitmapRight,
            		0,
            		0,
            		(
            		int) centerX,
            		(
            		int) centerY,
            		scale,
            		childRotation
            				- 0f);
            drawFace(
            		canvas,
            		mBitmapLeft,
            		0,
            		0,
            		(
            		int) centerX,
            		(
            		int) centerY,
            		scale,
            		childRotation
            				- 270f);
        } else {
            drawFace(
            		canvas,
            		mBitmapLeft,
            		0,
            		0,
            		(
            		int) centerX,
            		(
            		int) centerY,
            		scale,
            		childRotation
            				- 0f);
            drawFace(
            		canvas,
            		mBitmapRight,
            		0,
            		0,
            		(
            		int) centerX,
            		(
            		int) centerY,
            		scale,
            		childRotation
            				- 90f);
        }

    }

    /**
     * Draws the cylinder and draws it on the canvas.
     * 
     * @param canvas
     *            The canvas to draw to.
     * @param view
     *            The view that we are drawing.
     * @param left
     *            The left starting point. This is where the view is placed
     *            across the horizontal plane.
     * @param top
     *            The top of the view.
     * @param centerX
     *            The center of the view where user perceives as the center when
     *            rotation occurs.
     * @param centerY
     *            The center of the view.
     * @param scale
     *            The amount to zoom in or out.
     * @param rotation
     *            The degrees to rotate around the y axis as if the image is
     *            rotating on a cylinder.
     */
    private void drawFace(
    		Canvas canvas,
    		Bitmap view,
    		int top,
    		int left,
    		int centerX,
    		int centerY,
    		float scale,
    		float rotation) {

        if (mCamera == null) {
            mCamera = new Camera();
        }

        mCamera.save();

        // Pushing the pivot out along z before rotating, then back, swings the face on a cylinder
        // instead of spinning it in place.
        mCamera.translate(
        		0,
        		0,
        		centerX);

        // Rotate about the y-axis in a cylindrical pattern.
        mCamera.rotateY(
        		rotation);

        mCamera.translate(
        		0,
        		0,
        		-centerX);

        if (mMatrix == null) {
            mMatrix = new Matrix();
        }

        mCamera.getMatrix(
        		mMatrix);
        mCamera.restore();

        // Makes the face turn about (centerX, centerY); with top and left 0 it stays anchored at
        // the view's origin.
        mMatrix.preTranslate(
        		-centerX,
        		-centerY);
        mMatrix.postScale(
        		scale,
        		scale);
        mMatrix.postTranslate(
        		left
                	+ centerX,
        		top
                	+ centerY);

        if (mPaint == null) {
        	mPaint = new Paint();

			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
        }

        // Once set, the filter stays on mPaint for later faces.
        if (mLightEnabled) {
            mPaint.setColorFilter(
            		calculateLight(
            				rotation));
        }

        canvas.drawBitmap(
        		view,
        		mMatrix,
        		mPaint);
    }

    /**
     * Calculates the brightest color and the highlight color based on the given
     * angle of rotation.
     * 
     * @param rotation
     *            The angle of rotation of the imaged being drawn.
     * 
     * @return The brightest color in the light on the image.
     */
    private LightingColorFilter calculateLight(
    		float rotation) {
        // 200 x cos + 55: 255 facing front, 155 at 60 degrees, 55 edge-on at 90.
        int intensity = (
        		int) (DIFFUSE_LIGHT * (
        				Math.cos((Math.PI * rotation) / 180))) + AMBIENT_LIGHT;
        // cos to the 200th is near zero away from 0 degrees: 70 at 0, about 32 at 5.
        int highlightIntensity = (
        		int) (SPECULAR_LIGHT * Math
        		.pow(
        		Math.cos((Math.PI * rotation) / 180),
        		SHININESS));

        if (intensity > MAX_INTENSITY) {
            intensity = MAX_INTENSITY;
        }

        if (highlightIntensity > MAX_INTENSITY) {
            highlightIntensity = MAX_INTENSITY;
        }
        int light = Color.rgb(
        		intensity,
        		intensity,
        		intensity);
        int highlight = Color.rgb(
        		highlightIntensity,
        		highlightIntensity,
        		highlightIntensity);

        return new LightingColorFilter(
        		light,
        		highlight);
    }

   

    enum CurrentImage {
        LEFT, CENTER, RIGHT
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true on down lets the detector see the rest of the gesture, so fling and tap
         * callbacks fire.
         */
        @Override
        public boolean onDown(
        		MotionEvent arg0) {
        			return true;
        }

        @Override
        public boolean onFling(
        		MotionEvent e1,
        		MotionEvent e2,
        		float velocityX,
        		float velocityY) {
            try {
                // Under 100 px of horizontal travel is reported unhandled; exceptions count as
                // handled. A fling never changes the angle.
                float difference = e2
                		.getX() - e1
                				.getX();
                // Short swipes are not treated as a fling
                if (difference < 100 && difference > -100) {
                    return false;
                }

            } catch (Exception e) {

            }

            return true;
        }
       

        @Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
            // Reports the screen under the angle, e.g. 135 gives 1.
            if (mOnScreenChangeListner != null) 
                mOnScreenChangeListner.OnScreenChanged((int) (mDragPercentage / 90));
        	return super.onSingleTapConfirmed(e);
		}
    }

}
