/*
 * Shows the launcher's app list as a paged grid of CellLayout pages that slides in and out over
 * the home screen. Apps are kept in mAllAppsList in name order. setApps, addApps, removeApps,
 * updateApps and the UPDATE_ALL_APP message all end in loadWorkspaceScreens, which drops every
 * page and refills new ones cell by cell with shortcut views that report back to this class's
 * click and long-click handlers. zoom, isVisible and onAnimationEnd share mZoom to track whether
 * the view is shown. setLauncher and setAllAppControlPannel must run before pages are built or
 * zoom is called, since both paths use mLauncher and mAllAppControls.
 */
package com.jt.powerlauncher.pro;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class All_App_Workspace extends WorkspaceCopy implements AllAppsView,
		View.OnLongClickListener, View.OnClickListener, View.OnKeyListener, DragSource, Handler.Callback {

    /**
     * These four references are filled in only by setAllAppControlPannel. zoom and onAnimationEnd
     * use mAllAppControls without a check, so the panel must be set before the view is first shown
     * or hidden.
     */
    ImageView mPreviousView;
    ImageView mNextView;
    HomeButton mHomeButton;
    RelativeLayout mAllAppControls;
	
    /**
     * isVisible reads this value and treats anything above 0.001 as shown. zoom stores the
     * requested value, and onAnimationEnd then settles it to exactly 0 or 1.
     */
    private float mZoom = 0.0f;
    
    //-----------------------------------------------------------------------------------
	public All_App_Workspace(Context context, AttributeSet attrs)
    {
        // Delegates to the three-argument constructor, which already creates mHandler and
        // mAllAppsList. The next two lines replace both with new objects. Because mHandler is
        // static, the most recently constructed instance is the one that receives messages sent
        // through it.
        this(context, attrs, 0);  
        mHandler = new Handler( this);
        mAllAppsList = new ArrayList<ApplicationInfo>();
    }
    //=====================================================================================
    public All_App_Workspace(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mAllAppsList = new ArrayList<ApplicationInfo>();
        mHandler = new Handler( this);
        // Kept for onInterceptTouchEvent, which forwards taps on empty page space to the
        // wallpaper.
        mWallpaperManager = WallpaperManager.getInstance(context);
        TypedArray attr = context.obtainStyledAttributes(attrs, 
        												R.styleable.Workspace, 
        												defStyle, 0);
        // The Workspace styleable's defaultScreen sets the default page, and 1 is used when it is
        // not set.
        mDefaultScreen = attr.getInt(R.styleable.Workspace_defaultScreen, 1);
        // The TypedArray is returned to the system here, so it must not be read after this line.
        attr.recycle();

        setHapticFeedbackEnabled(false);
        initWorkspace();
        
    }
    //=====================================================================================
    @Override
    public void AddScreen() {
    	// Appends one empty page at the end of the children. loadWorkspaceScreens calls this once
    	// for each page it fills.
    	AddNewScreen(this.getContext());
    }
    //=====================================================================================
    public void RemoveScreen(int ScreenIndex)
    {
    	// Removes the page at a zero-based child index. mAllAppsList is left unchanged, so the
    	// next loadWorkspaceScreens builds the page count again from the list.
    	this.removeViewAt(ScreenIndex);
    }
    //=====================================================================================
    private void AddNewScreen(Context context)
    {
        // These 3 by 4 defaults last only if the rotation matches no case below. Each case either
        // parses the stored strings or falls back in its catch block.
        int Rows = 3;
        int Cols = 4;

    	// This dereferences mLauncher, so setLauncher must already have been called.
    	int Rotation = this.mLauncher.getWindowManager().getDefaultDisplay().getRotation();
        
        Context ctx = getContext();
    	SharedPreferences preference;
        // Opens the file named after the package plus "_preferences", which is the file Android's
        // default shared preferences use.
        preference = getContext().getSharedPreferences(ctx.getPackageName() + "_preferences",Context.MODE_PRIVATE);
    	switch(Rotation)
    	{
    		case Surface.ROTATION_0:
    		case Surface.ROTATION_180:
    		{
    			// Landscape
        		String GridRowSize = preference.getString(getContext().getString(R.string.pref_Grid_Row_LAND),"4");
        		String GridColSize = preference.getString(getContext().getString(R.string.pref_Grid_Col_LAND),"4");
                try
                {
                	Rows = Integer.parseInt(GridRowSize);
                	Cols = Integer.parseInt(GridColSize);

                } catch (Exception e)
                {
                	Rows = 4;
                	Cols = 4;
                }
    			break;
    		}
    		case Surface.ROTATION_90:
    		case Surface.ROTATION_270:
    		{
    			// Portrait
        		String GridRowSize = preference.getString(getContext().getString(R.string.pref_Grid_Row_PORT),"4");
        		String GridColSize = preference.getString(getContext().getString(R.string.pref_Grid_Col_PORT),"4");
                try
                {
                	Rows = Integer.parseInt(GridRowSize);
                	Cols = Integer.parseInt(GridColSize);

                } catch (Exception e)
                {
                	Rows = 5;
                	Cols = 4;
                }
    			break;
    		}
    			
    	}
        // Only an exact zero is replaced, so a stored "0" for rows produces 3 rows, and likewise
        // for columns.
        if (Rows==0)
        {
        	Rows = 3;
        }
        if (Cols==0)
        {
        	Cols = 3;
        }

        Resources res = context.getResources();
        
        // Each page fills its parent, and its cell size comes from the workspace cell dimension
        // resources.
        CellLayout celllayout = new CellLayout(context);
        celllayout.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        celllayout.setCellDimentions(res.getDimension(R.dimen.workspace_cell_width), res.getDimension(R.dimen.workspace_cell_height));
        // Rotations 0 and 180 pass columns first to setAxisCells; the other rotations pass rows
        // first.
        if ((Rotation == Surface.ROTATION_0) || (Rotation == Surface.ROTATION_180))
        {
            // Both branches apply the same 30-pixel long-axis padding and zero short-axis padding.
            // They differ only in the order of the two counts passed to setAxisCells.
            celllayout.setLongAxisPading(30, 30);
            celllayout.setShortAxisPading(0, 0);
	        celllayout.setAxisCells(Cols, Rows);
        }
        else
        {
            celllayout.setLongAxisPading(30, 30);
            celllayout.setShortAxisPading(0, 0);
	        celllayout.setAxisCells(Rows, Cols);
            
        }
        // Pages are appended in order, so a page's child index is also its screen number in
        // addInScreen and snapToScreen.
        addView(celllayout);
    }
    //=====================================================================================
    @Override 
    public void onDropExternal(int x, int y, Object dragInfo,
            CellLayout cellLayout, boolean insertAtFirst) {
        // Builds a view for an item dropped from another drag source and places it in cellLayout,
        // either first or last among its children, at the cell nearest the drop point.
        ItemInfo info = (ItemInfo) dragInfo;

        View view;

        switch (info.itemType) {
            case 0: // application
            case 1: // shortcut
                // An item whose container is -1 and which is an ApplicationInfo is wrapped in a
                // new ShortcutInfo, so the cast to ShortcutInfo on the next line receives one.
                if (info.container == -1 && info instanceof ApplicationInfo) {
                    // Came from all apps -- make a copy
                    info = new ShortcutInfo((ApplicationInfo) info);
                }
                view = mLauncher.createShortcut(R.layout.application, cellLayout, (ShortcutInfo)info);
                break;
            case 2: // folder
                // The folder icon is parented to the page at mCurrentScreen, not to the cellLayout
                // argument, although cellLayout is the one it is added to below.
                view = FolderIcon.fromXml(R.layout.folder_icon, mLauncher,
                        (ViewGroup) getChildAt(mCurrentScreen),
                        (UserFolderInfo) info);
                break;
            default:
                // An unknown item type throws before anything is added to the page.
                throw new IllegalStateException("Unknown item type: " +
                        info.itemType);
        }

        // Index 0 puts the view first among the page's children, and -1 appends it.
        cellLayout.addView(view, insertAtFirst ? 0 : -1);
        view.setHapticFeedbackEnabled(false);
        view.setOnLongClickListener(mLongClickListener);
        // A dropped view that can itself accept drops, such as a folder, is registered with the
        // drag controller so later drags can land on it.
        if (view instanceof DropTarget) {
            mDragController.addDropTarget((DropTarget) view);
        }

        // The drop cell is estimated for a 1 by 1 span at the drop point, stored in mTargetCell,
        // and passed to onDropChild to position the view.
        mTargetCell = estimateDropCell(x, y, 1, 1, view, cellLayout, mTargetCell);
        cellLayout.onDropChild(view, mTargetCell);
    }
    //=====================================================================================
    @Override
    public void setLauncher(Launcher launcher)
    {
    	// Only forwards to the base class. This call must come before any page is built, because
    	// AddNewScreen and loadWorkspaceScreens read the display rotation through mLauncher.
    	super.setLauncher(launcher);
    }
    //=====================================================================================
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unhandled here, so it passes on to other
        // listeners.
        return false;
    }
    //=====================================================================================
    public void previousScreen(View v) {
        // The clicked view is not read. Paging happens only while the view is shown, so clicks on
        // a hidden panel do nothing.
        if (isVisible()) {        	
            scrollLeft();
        }
    }

    public void nextScreen(View v) {
        if (isVisible()) {
        	scrollRight();
        }
    }
    //=====================================================================================
	@Override
	public void onClick(View v) {
		// The home button closes the all-apps view with animation, and the two arrows page left
		// and right.
		switch (v.getId()) {
        case R.id.all_apps_2d_home:
            mLauncher.closeAllApps(true);
            break;
        case R.id.All_App_previous_screen:
        	previousScreen(v);
            break;
        case R.id.All_App_next_screen:
        	nextScreen(v);
            break;
		}
        // This tag check runs after the switch for any clicked view. Only views tagged with a
        // ShortcutInfo launch an activity. An arrow whose preview is open carries a PopupWindow
        // tag instead.
        final Object tag = v.getTag();
        if (tag != null && tag instanceof ShortcutInfo) {
            final Intent intent = ((ShortcutInfo) tag).intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // The intent carries the icon's on-screen rectangle. For example, a 64 by 64 icon at
            // (100, 200) gives Rect(100, 200, 164, 264).
            intent.setSourceBounds(new Rect(pos[0], pos[1],
                    pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            mLauncher.startActivitySafely(intent, tag);
        }

	}
    //=====================================================================================
	@Override
	public boolean onLongClick(View v) {
		// Both arrows show previews of every page, and an app icon is dragged out of its page
		// cell. Returning false leaves the long click unconsumed; the home button, also wired
		// here, matches no branch.
		if (v.getId()==R.id.All_App_previous_screen)
		{
			showPreviews(v, 0, this.getChildCount());
		}
		else if (v.getId()==R.id.All_App_next_screen)
		{
			showPreviews(v, 0, this.getChildCount());
		}
		else if (v.getTag() instanceof ShortcutInfo)
		{
			// The long-pressed icon's parent page holds a CellLayout.CellInfo in its tag.
			// startDrag needs that CellInfo for the cell view, and returning true consumes the
			// long click.
			startDrag((CellLayout.CellInfo) ((View) v.getParent()).getTag());
			return true;
		}
		return false;
	}
    //=====================================================================================
	@Override
	public void setDragController(DragController dragger) {	
		super.setDragController(dragger);
	}
    //=====================================================================================
	@Override
	public void zoom(float zoom, boolean animate) {
        // Cancels any pending long press so it cannot fire while the view slides in or out.
        cancelLongPress();

        // Zero-distance placeholders. Every rotation value matches a case below, and each case
        // replaces both animations.
        Animation BounceIn=new TranslateAnimation(0, 0, 0,0);
        Animation BounceOut = new TranslateAnimation(0, 0, 0,0);

        int rotation = mLauncher.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            	// Rotations 0 and 180 slide horizontally by one view width. With a width of 480,
            	// BounceIn moves from x = -480 to 0 and BounceOut from 0 to -480. Both start after
            	// 300 ms; the slide in lasts 1000 ms and the slide out 900 ms.
            	BounceIn=new TranslateAnimation(getWidth()*-1, 0, 0,0);
            	BounceIn.setDuration(1000);
            	BounceIn.setStartOffset(300);
            	BounceIn.setRepeatMode(Animation.RESTART);
            	BounceIn.setRepeatCount(0);
                BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                		android.R.anim.bounce_interpolator));

                BounceOut=new TranslateAnimation(0, getWidth()*-1, 0,0);
                BounceOut.setDuration(900);
            	BounceOut.setStartOffset(300);
                BounceOut.setRepeatMode(Animation.RESTART);
                BounceOut.setRepeatCount(0);
                BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                		android.R.anim.bounce_interpolator));                
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            	// Rotations 90 and 270 slide vertically instead. BounceIn drops from one view
            	// height above, and BounceOut rises by the same height.
            	BounceIn=new TranslateAnimation(0, 0, getHeight()*-1,0);
            	BounceIn.setDuration(1000);
            	BounceIn.setStartOffset(300);
            	BounceIn.setRepeatMode(Animation.RESTART);
            	BounceIn.setRepeatCount(0);
                BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                		android.R.anim.bounce_interpolator));

                BounceOut=new TranslateAnimation(0, 0, 0,getHeight()*-1);
                BounceOut.setDuration(900);
                BounceOut.setStartOffset(300);
                BounceOut.setRepeatMode(Animation.RESTART);
                BounceOut.setRepeatCount(0);
                BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                		android.R.anim.bounce_interpolator));                
                break;
        }
        ////////////////////////////////////////////////////////////////////////////////
        // get some preference settings...        
    	Context ctx = getContext();
    	SharedPreferences preference;
    	preference = getContext().getSharedPreferences(ctx.getPackageName() + "_preferences",Context.MODE_PRIVATE);
    	
    	// When animations are enabled, every branch of the chain below sets an interpolator, so
    	// this stored type decides the easing. A value that matches no branch, including the
    	// default "Bounce", ends in the final linear branch.
    	String AnimationType = preference.getString(getContext().getString(R.string.pref_Animation_Type), "Bounce");    	
    	boolean UseAnimation = preference.getBoolean(getContext().getString(R.string.pref_Enable_Animations), true);
    	boolean UseCustomBackground = preference.getBoolean(getContext().getString(R.string.pref_Enable_Background), false);
    	
    	// The custom background is used only if the stored path holds an image; otherwise the code
    	// drops through to an opaque black background.
    	if (UseCustomBackground)
    	{
	    	// With no stored path, the default "/" names a directory that exists. The outcome then
	    	// depends only on whether createFromPath returns a drawable.
	    	String path = preference.getString("BGPATH", "/");
	        File f = new File(path);
	
	        if ((f!=null) && (f.exists()))
	        {
		        Drawable drw =  Drawable.createFromPath(path);
		        setBackgroundDrawable(drw);
		        // The drawable is applied before it is checked. If it is null, the flag turns
		        // false and the black color below replaces it.
		        UseCustomBackground = (drw != null);
	    	}
	        else
	        {
	        	UseCustomBackground = false;
	        }
    	}
    	if (UseCustomBackground==false)
    	{
    		setBackgroundColor(Color.BLACK);        		
    	}
        // When animations are disabled, the interpolators are never changed and the two slide
        // animations are never started. The fade resources are used instead.
        if (UseAnimation)
    	{
        	if (AnimationType.equals("Linear"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.linear_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.linear_interpolator));
        	}
        	else if (AnimationType.equals("Accelerate"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.accelerate_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.accelerate_interpolator));
        	}
        	else if (AnimationType.equals("Decelerate"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.decelerate_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.decelerate_interpolator));
        	}
        	else if (AnimationType.equals("Accelerate/Decelerate"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.accelerate_decelerate_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.accelerate_decelerate_interpolator));
        	}
        	else if (AnimationType.equals("Anticipate"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.anticipate_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.anticipate_interpolator));
        	}
        	else if (AnimationType.equals("Overshoot"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.overshoot_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.overshoot_interpolator));
        	}
        	else if (AnimationType.equals("Anticipate/Overshoot"))
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.anticipate_overshoot_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.anticipate_overshoot_interpolator));
        	}
        	else
        	{
        		BounceIn.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.linear_interpolator));
        		BounceOut.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.linear_interpolator));            		
        	}
    	}
        
        // The value is stored before isVisible is called, so the argument itself chooses the
        // direction. Any zoom above 0.001 shows the view, and 0 hides it.
        mZoom = zoom;
        if (isVisible()) {        	
            // Moves this view to the top of its parent so it draws over the home screen pages.
            getParent().bringChildToFront(this);
            setVisibility(VISIBLE);
            mAllAppControls.setVisibility(VISIBLE);
            // With animate set, onAnimationEnd runs when the View's animation finishes. Without
            // it, onAnimationEnd is called at once so mZoom still settles and the launcher is
            // told.
            if (animate) {
                if (UseAnimation)
                {
                    startAnimation(BounceIn);
                }
                else
                {
                    startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_in));
                }

                    
                // The control panel always fades, whether or not the slide animations are enabled.
                mAllAppControls.startAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.all_apps_2d_fade_in));
            } else {
                onAnimationEnd();
            }
        } else {
            // While hiding, the view and its controls stay visible during the animation. They are
            // set to GONE only in onAnimationEnd.
            if (animate) {
                if (UseAnimation)
                {
                    startAnimation(BounceOut);
                }
                else
                {
                    startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_out));
                }

                mAllAppControls.startAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.all_apps_2d_fade_out));
            } else {
            	onAnimationEnd();
            }
        }		
	}
    //=====================================================================================
	@Override
    protected void onAnimationEnd() {
        // This settles mZoom to a clean 0 or 1 from whatever zoom stored. For example, the
        // zoom(0.1f, false) in handleMessage counts as visible, so mZoom ends at 1.0.
        if (!isVisible()) {
            setVisibility(GONE);
            mAllAppControls.setVisibility(GONE);
            mZoom = 0.0f;
        } else {
            mZoom = 1.0f;
        }
        // The launcher always receives the final 0 or 1, never the intermediate value passed to
        // zoom.
        mLauncher.zoomed(mZoom);
    }
    //=====================================================================================
	@Override
	public boolean isVisible() {
        return mZoom > 0.001f;
	}
    //=====================================================================================
    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    //=====================================================================================
	@Override
	public void setApps(ArrayList<ApplicationInfo> list) {
        // Clears the list and lets addApps sort the new apps in. The pages are therefore rebuilt
        // once, at the end of addApps.
        mAllAppsList.clear();
        addApps(list);
	}
    //=====================================================================================
	@Override
	public void addApps(ArrayList<ApplicationInfo> list) {
        // Each item is inserted at its sorted position, so the list must already be ordered by
        // APP_NAME_COMPARATOR. For example, with [Alpha, Gamma] and Beta added, binarySearch
        // returns -2, so index = -(-2 + 1) = 1, between the two. An app whose name compares equal
        // is inserted at the found index, so duplicates are kept.
        final int N = list.size();
        for (int i=0; i<N; i++) {
        	// always insert sorted alphabetical
        	ApplicationInfo item = list.get(i);
            int index = Collections.binarySearch(mAllAppsList, item, LauncherModel.APP_NAME_COMPARATOR);
            if (index < 0) 
            {
                index = -(index+1);
            }
            mAllAppsList.add(index, item);
         }
        // The pages are rebuilt once after all inserts, not once per app.
        loadWorkspaceScreens();

	}
    //=====================================================================================
    public static final int UPDATE_ALL_APP = 5195;
    public static Handler mHandler;
    ArrayList<ApplicationInfo> mAllAppsList;
    //=====================================================================================
    @Override
    public boolean handleMessage(Message msg) {
    	// Returning false lets the Handler's own handleMessage see the message as well. If the
    	// view is shown, zoom(0.1f, false) re-reads the background and animation settings without
    	// animating, and onAnimationEnd then sets mZoom back to 1.
    	if (msg.arg1==UPDATE_ALL_APP)
    	{	
    		loadWorkspaceScreens();
    		if (this.isVisible()==true)
    		{
    			zoom(0.1f, false);
    		}

    	}
    	return false;
    	
    }
    //=====================================================================================
    private void loadWorkspaceScreens()
    {
        // Every page and shortcut view is thrown away and the pages are built again from
        // mAllAppsList.
        removeAllViews();
        System.gc();
        
        // index counts grid cells across all pages, not placed apps. The do-while always creates
        // at least one page, even for an empty list. For example, 10 apps on a 3 by 4 grid fill
        // one page and index ends at 12. With 13 apps, index passes 12 while still below 13, so a
        // second page is made.
        int index = 0;
        int screen = -1;
        do
        {
        	AddScreen();
        	screen++;
        	
            // The grid size is read again with the same rules as AddNewScreen, so the cells filled
            // here match the page that AddScreen just added.
            int Rows = 3;
            int Cols = 4;

        	int Rotation = this.mLauncher.getWindowManager().getDefaultDisplay().getRotation();
            
            Context ctx = getContext();
        	SharedPreferences preference;
            preference = getContext().getSharedPreferences(ctx.getPackageName() + "_preferences",Context.MODE_PRIVATE);
        	switch(Rotation)
        	{
        		case Surface.ROTATION_0:
        		case Surface.ROTATION_180:
        		{
        			// Landscape
            		String GridRowSize = preference.getString(getContext().getString(R.string.pref_Grid_Row_LAND),"4");
            		String GridColSize = preference.getString(getContext().getString(R.string.pref_Grid_Col_LAND),"4");
                    try
                    {
                    	Rows = Integer.parseInt(GridRowSize);
                    	Cols = Integer.parseInt(GridColSize);

                    } catch (Exception e)
                    {
                    	Rows = 4;
                    	Cols = 4;
                    }
        			break;
        		}
        		case Surface.ROTATION_90:
        		case Surface.ROTATION_270:
        		{
        			// Portrait
            		String GridRowSize = preference.getString(getContext().getString(R.string.pref_Grid_Row_PORT),"4");
            		String GridColSize = preference.getString(getContext().getString(R.string.pref_Grid_Col_PORT),"4");
                    try
                    {
                    	Rows = Integer.parseInt(GridRowSize);
                    	Cols = Integer.parseInt(GridColSize);

                    } catch (Exception e)
                    {
                    	Rows = 5;
                    	Cols = 4;
                    }
        			break;
        		}
        			
        	}
            if (Rows==0)
            {
            	Rows = 3;
            }
            if (Cols==0)
            {
            	Cols = 3;
            }

            // Cells are filled row by row, y being the row and x the column. Cells past the end of
            // the list are still counted, so they stay empty on the last page.
            for (int y = 0; y < Rows; y++) 
            {
                for (int x = 0; x < Cols; x++) 
                {
                	if (index<mAllAppsList.size())
                	{
	                	ApplicationInfo app = mAllAppsList.get(index);
	                	ShortcutInfo info = new ShortcutInfo(app);
	                    View shortcut = mLauncher.createShortcut(info);
	                    // Each shortcut reports to this class, so a click launches the app and a
	                    // long click starts a copy drag.
	                    shortcut.setOnClickListener(this);
	                    shortcut.setOnLongClickListener(this);
	                    
                        addInScreen(shortcut, screen, x, y, 1, 1,false);                    
                    }
                    index++;
                	
                }            	
            }
         }while(index<mAllAppsList.size());
        // Every rebuild returns to the first page.
        setCurrentScreen(0);
        requestLayout();
        
        
    }
    //=====================================================================================
    @Override
    public void removeApps(ArrayList<ApplicationInfo> list) {
        // Only the listed apps leave the list, matched by component; the pages are then rebuilt.
        for (ApplicationInfo item : list) {
            // The loop runs backwards so that removing an element does not skip the one after it.
            // Every entry whose componentName matches is removed, so duplicates go too.
            for (int i = mAllAppsList.size() - 1; i >= 0; i--) {
                if (mAllAppsList.get(i).componentName.equals(item.componentName)) {
                    mAllAppsList.remove(i);
                }
            }
        }
        loadWorkspaceScreens();
    }
    //=====================================================================================
    @Override
    public void updateApps(ArrayList<ApplicationInfo> list) {
        // The list argument is not read. The pages are only rebuilt from the current mAllAppsList.
        loadWorkspaceScreens();
    }
    //=====================================================================================
    @Override
    public void setIndicators(Drawable previous, Drawable next) {
        super.setIndicators(previous, next);
    }
    //=====================================================================================
    @Override
    public void dumpState() {
    	// Do nothing.
    }
    //=====================================================================================
    @Override
    public void surrender() {
    	// Do nothing.
    }    
    //=====================================================================================
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While hidden, the view returns false so touches fall through to whatever lies beneath
        // it.
        return !isVisible() ? false : super.dispatchTouchEventToSuper(ev);
    }
    //=====================================================================================
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion.
         */
        final int action = ev.getAction();
        // mTouchState is 0 at rest and 1 while scrolling. Once it is non-zero, move events are
        // claimed at once without further slop checks.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != 0)) {
            return true;
        }

        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE: {
            // The active pointer's index is looked up each time, because pointer indices can shift
            // as other fingers go down or up.
            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            final float x = ev.getX(pointerIndex);
            final float y = ev.getY(pointerIndex);
            final int xDiff = (int)Math.abs(x - mLastMotionX);
            final int yDiff = (int)Math.abs(y - mLastMotionY);

            final int touchSlop = mTouchSlop;
            // Only horizontal movement past the slop starts a scroll; vertical movement only
            // cancels a long press. For example, with a slop of 16, a 20-pixel horizontal move
            // starts scrolling.
            boolean xPaged = xDiff > touchSlop;
            boolean yPaged = yDiff > touchSlop;

            if (xPaged || yPaged) {
                
                if (xPaged) {
                    // start scrolling horizontally
                    mTouchState = 1;
                    mLastMotionX = x;
                    // Scrolling starts from the current scroll position, and the neighbouring
                    // pages are drawing-cached for the drag.
                    mTouchX = mScrollX;
                    mSmoothingTime = System.nanoTime() / 1E09F;
                    enableChildrenCache(mCurrentScreen - 1, mCurrentScreen + 1);
                }
                
                if (mAllowLongPress) {
                    mAllowLongPress = false;
                    // Try canceling the long press. It could also have been scheduled
                    // by a distant descendant, so use the mAllowLongPress flag to block
                    // everything
                    final View currentScreen = getChildAt(mCurrentScreen);
                    currentScreen.cancelLongPress();
                }
            }
            break;
        }

        case MotionEvent.ACTION_DOWN: {
            final float x = ev.getX();
            final float y = ev.getY();
            // Remember location of down touch
            mLastMotionX = x;
            mLastMotionY = y;
            // The first pointer becomes the active one; later moves and the final tap position are
            // read through this id.
            mActivePointerId = ev.getPointerId(0);
            mAllowLongPress = true;

            /*
             * Stay in the scrolling state while a fling is still running.
             */
            mTouchState = mScroller.isFinished() ? 0 : 1;

            try
            {
	            // A down that lands inside no child's hit rectangle on the current page puts the
	            // gesture straight into the scrolling state, so it is intercepted from this point
	            // on.
	            boolean DownOnOccupiedScreen = false;
	            ViewGroup Screen = (ViewGroup) getChildAt(mCurrentScreen);
	        
	            if (Screen!=null)
	            {
	                for (int i = 0; i < Screen.getChildCount(); i++) 
	                {
	                	View child = Screen.getChildAt(i);
	                	
	                	// calculate the rect on the screen for the ith child...    
	                	Rect r=new Rect();
	                	child.getHitRect(r);
	                	if (r.contains((int)ev.getX(), (int)ev.getY()))
	                	{
	                		// user pressed down on a child
	                		DownOnOccupiedScreen = true;
	                		break;
	                	}
	                }
	            }
	            
	            if (DownOnOccupiedScreen==false)
	            {
	                // a touch on empty space starts scrolling
	                mTouchState = 1;
	            }
            }catch (Exception e)
            {
            	// ignored
            }            
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (mTouchState != 1) 
            {            	  
                // This runs only when no scroll took place. If the page reports that its last down
                // was not on an occupied cell, a tap is sent to the wallpaper in screen
                // coordinates. For example, with this view at (0, 50) and a touch at (120, 300),
                // the tap goes to (120, 350).
                final CellLayout currentScreen = (CellLayout) getChildAt(mCurrentScreen);
                if (!currentScreen.lastDownOnOccupiedCell()) 
                {
                    getLocationOnScreen(mTempCell);

                    int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    mWallpaperManager.sendWallpaperCommand(getWindowToken(),
                            "android.wallpaper.tap",
                            mTempCell[0] + (int) ev.getX(pointerIndex),
                            mTempCell[1] + (int) ev.getY(pointerIndex), 0, null);
                }
            }
            // Every finished or cancelled gesture resets the touch state, active pointer,
            // long-press flag and velocity tracker.
            clearChildrenCache();
            mTouchState = 0;
            mActivePointerId = -1;
            mAllowLongPress = false;
            
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            
            break;

        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(ev);
            break;
        }

        /*
         * Intercept only while scrolling.
         */
        return mTouchState != 0;
    }
    //=====================================================================================
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {       
    	// A locked workspace refuses the whole gesture.
    	if (mLauncher.isWorkspaceLocked()) {
            return false;
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            // A new touch stops any fling that is still running, so the page holds where the
            // finger lands.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = ev.getX();
            mActivePointerId = ev.getPointerId(0);
            if (mTouchState == 1) {
                enableChildrenCache(mCurrentScreen - 1, mCurrentScreen + 1);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE:
            // Moves change only mTouchX, kept between 0 and the start of the last page, and then
            // request a redraw.
            if (mTouchState == 1) {
                // Scroll to follow the motion event
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(pointerIndex);
                final float deltaX = mLastMotionX - x;
                mLastMotionX = x;
                
                if (deltaX < 0) {
                    if (mTouchX > 0) {
                    	// A finger moving right gives a negative deltaX, which moves back toward
                    	// page 0 without passing 0. For example, with mTouchX at 30 and deltaX at
                    	// -50, keep = max(-30, -50) = -30, so mTouchX stops at 0.
                    	final float keep = Math.max(-mTouchX, deltaX);
                        mTouchX += keep;
                        mSmoothingTime = System.nanoTime() / 1E09F;
                        invalidate();
                    }
                } else if (deltaX > 0) {
                    // available is how far the last page's right edge lies beyond the view. For
                    // example, with 3 pages 480 wide, the last right edge is 1440; with mTouchX at
                    // 900, available = 1440 - 900 - 480 = 60, so a deltaX of 100 moves only 60.
                    final float available = getChildAt(getChildCount() - 1).getRight() -
                            mTouchX - getWidth();
                    if (available > 0) {
                        final float keep = Math.min(available, deltaX);
                        mTouchX += keep;
                        mSmoothingTime = System.nanoTime() / 1E09F;
                        invalidate();
                    }
                } else {
                    awakenScrollBars();
                }
            }

            break;
        case MotionEvent.ACTION_UP:
            if (mTouchState == 1) {
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                int velocityX = (int) velocityTracker.getXVelocity(mActivePointerId);
                final int screenWidth = getWidth();
                // Rounds the scroll position to the nearest page. For example, with mScrollX at
                // 700 and a width of 480, (700 + 240) / 480 = 1.
                int whichScreen = (mScrollX + (screenWidth / 2)) / screenWidth;
                final float scrolledPos = (float) mScrollX / screenWidth;

                // A fast fling to the right moves back one page, unless the scroll is already past
                // the rounding point. For example, on page 1 with mScrollX at 400, scrolledPos is
                // 0.83, which is below whichScreen 1, so min(1, 0) snaps to page 0. A slow release
                // snaps to the nearest page.
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {                    
                    snapToScreen(Math.min(whichScreen, scrolledPos < whichScreen ?
                    		mCurrentScreen - 1 : mCurrentScreen), velocityX, true);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {                    
                    snapToScreen(Math.max(whichScreen, scrolledPos > whichScreen ?
                    		mCurrentScreen + 1 : mCurrentScreen), velocityX, true);
                } else {                	
                    snapToScreen(whichScreen, 0, true);
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
            } 
            mTouchState = 0;
            mActivePointerId = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            mTouchState = 0;
            mActivePointerId = -1;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(ev);
            break;
        }
        
        // Every event is reported as handled, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }
    //=====================================================================================
    @Override
    public void setOnLongClickListener(View.OnLongClickListener Listner)
    {
    	super.setOnLongClickListener(Listner);
    }
    //=====================================================================================
    @Override
    public void setOnClickListener(View.OnClickListener Listner)
    {
    	super.setOnClickListener(Listner);
    }
    //=====================================================================================
    @Override
    void startDrag(CellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;
        
        // Outside touch mode, for example when a long click comes from a key, no drag starts.
        if(!child.isInTouchMode()){
        	return;
        }
        mDragInfo = cellInfo;
        // Records the page the drag began on. onDrop and onDropCompleted use it to find the
        // original page.
        mDragInfo.screen = mCurrentScreen;

        CellLayout current = ((CellLayout) getChildAt(mCurrentScreen));

        current.onDragChild(child);
     
        // DRAG_ACTION_COPY is passed, and the all-apps view closes as soon as the drag begins.
        mDragController.startDrag(child, this, child.getTag(), DragController.DRAG_ACTION_COPY);
        invalidate();
        
        mLauncher.closeAllApps(true);
    }
    //=====================================================================================
	@Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
    		DragView dragView, Object dragInfo) {

        // Items from other sources are placed after subtracting the touch offset within the
        // dragged view. An item from this view is moved only if the target page differs from its
        // original page.
        final CellLayout cellLayout = getCurrentDropLayout();
        if (source != this) {
            onDropExternal(x - xOffset, y - yOffset, dragInfo, cellLayout);
        } else if (mDragInfo != null) {
        	 final View cell = mDragInfo.cell;
        	 // While a page scroll is still running, the drop goes to the page being scrolled to,
        	 // not the page currently showing.
        	 int index = mScroller.isFinished() ? mCurrentScreen : mNextScreen;
        	 if (index != mDragInfo.screen) {
                final CellLayout originalCellLayout = (CellLayout) getChildAt(mDragInfo.screen);
                originalCellLayout.removeView(cell);
                cellLayout.addView(cell);
        	 }
             // The drop cell is estimated with the item's own span, unlike the fixed 1 by 1 span
             // used for external drops.
             mTargetCell = estimateDropCell(x - xOffset, y - yOffset, 
            		  mDragInfo.spanX, mDragInfo.spanY, cell, cellLayout, mTargetCell);
             cellLayout.onDropChild(cell, mTargetCell);
        }
    }
	//=====================================================================================
    @Override
    public void onDropCompleted(View target, boolean success) {
        // The vacant-cell cache is cleared after every drop, whether it succeeded or not.
        clearVacantCache();

        if (success) {
            // After a successful drop elsewhere, a dragged cell that is also a drop target is
            // unregistered from the drag controller.
            if (target != this && mDragInfo != null) {
                if (mDragInfo.cell instanceof DropTarget) {
                    mDragController.removeDropTarget((DropTarget)mDragInfo.cell);
                }
            }
        } else if (mDragInfo != null) {
            // A failed drop returns the cell to the page the drag started from.
            final CellLayout cellLayout = (CellLayout) getChildAt(mDragInfo.screen);
            cellLayout.onDropAborted(mDragInfo.cell);
        }

        mDragInfo = null;
    }
    
    //=====================================================================================
	@Override
	public void setAllAppControlPannel(RelativeLayout AllAppControlPannel) {
        
        // The panel takes focus and is drawn above its siblings.
        AllAppControlPannel.setFocusable(true);
        AllAppControlPannel.requestFocus();
        AllAppControlPannel.bringToFront();
        
        

	    mAllAppControls = AllAppControlPannel;
	    // The panel must contain views with these three ids, and the home one must be a
	    // HomeButton, or these casts and the calls after them fail.
	    mHomeButton = ((HomeButton) mAllAppControls.findViewById(R.id.all_apps_2d_home));
	    mPreviousView = (ImageView) mAllAppControls.findViewById(R.id.All_App_previous_screen);
	    mNextView = (ImageView) mAllAppControls.findViewById(R.id.All_App_next_screen);

	    Drawable previous = mPreviousView.getDrawable();
	    Drawable next = mNextView.getDrawable();

	    // The arrow images double as the page indicators.
	    setIndicators(previous, next);
	                
	    mHomeButton.setHapticFeedbackEnabled(false);
	    // The home button's long click reaches onLongClick, which matches no branch for it and
	    // returns false.
	    mHomeButton.setOnLongClickListener(this);
	    mHomeButton.setOnClickListener(this);

	    mPreviousView.setOnLongClickListener(this);
	    mPreviousView.setOnClickListener(this);

	    mNextView.setOnLongClickListener(this);
	    mNextView.setOnClickListener(this);

		
	}
	//======================================================================
    private void showPreviews(final View anchor, int start, int end) {        
        // Thumbnails are sized from the page at index start and its padding, so every page is
        // assumed to have that page's size.
        Resources resources = getResources();
        final CellLayout cell = (CellLayout) getChildAt(start);        
        final float max = getChildCount();
        
        Rect r = new Rect();
        Drawable d = resources.getDrawable(R.drawable.preview_background);
        d.getPadding(r);
        
        // Example: with 4 pages, a 480-wide page without padding and a background padding of 5 on
        // each side, extraW = 40 and w = 440 / 4 = 110. scale is then 110 / 480, about 0.23, and
        // the popup comes out 440 + 40 = 480 wide.
        final int extraW = (int) ((r.left + r.right) * max);
        final int extraH = r.top + r.bottom;
        
        final int aW = cell.getWidth() - extraW;
        float w = aW / max;
        
        final int width = cell.getWidth();
        final int height = cell.getHeight();
        
        final int x = cell.getLeftPadding();
        final int y = cell.getTopPadding();
        
        final int cW = width - (cell.getRightPadding() + x);
        final int cH = height - (cell.getBottomPadding() + y);
        
        final float scale = w / cW;
        
        final int count = end - start;
        final float sWidth = cW * scale;
        final float sHeight = cH * scale;
        
        LinearLayout preview = new LinearLayout(getContext());
        
        // Each thumbnail's tag holds its page index; a click snaps to that page and closes the
        // popup.
        View.OnClickListener handler = new View.OnClickListener() {
            public void onClick(View v) {
                snapToScreen((Integer) v.getTag());
                dismissPreview(anchor);
            }
        };
        
        int i = start;
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(count);
        while (i < end) {
            ImageView image = new ImageView(getContext());
            CellLayout cl = (CellLayout) getChildAt(i);

            // Each page is drawn into its own ARGB_8888 bitmap. The canvas is scaled and then
            // shifted past the page's padding, so the content begins at the bitmap's corner.
            final Bitmap bitmap = Bitmap.createBitmap((int) sWidth, (int) sHeight,
                    Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(bitmap);
            c.scale(scale, scale);
            c.translate(-cl.getLeftPadding(), -cl.getTopPadding());
            cl.dispatchDraw(c);

            image.setBackgroundDrawable(resources.getDrawable(R.drawable.preview_background));
            image.setImageBitmap(bitmap);
            image.setTag(i);
            image.setOnClickListener(handler);
            image.setFocusable(true);
            // The current page's thumbnail takes focus, so key navigation starts there.
            if (i == getCurrentScreen()) image.requestFocus();

            preview.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // The bitmaps are kept so dismissPreview can recycle them.
            bitmaps.add(bitmap);
            
            i++;
        }

        PopupWindow p = new PopupWindow(this);
        p.setContentView(preview);
        p.setWidth((int) (sWidth * count + extraW));
        p.setHeight((int) (extraH + sHeight));        
        p.setAnimationStyle(R.style.AnimationPreview);
        
        
        p.setOutsideTouchable(true);        
        p.setFocusable(true);
        p.setBackgroundDrawable(new ColorDrawable(0));
        p.showAsDropDown(anchor, 0, 0);
        // The listener is attached after the popup is shown, and any dismissal goes through
        // dismissPreview, which performs the cleanup.
        p.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                dismissPreview(anchor);
            }
        });

        // The popup is stored in the anchor's plain tag, and the thumbnail row and bitmap list in
        // its keyed tags. dismissPreview reads all three back from there.
        anchor.setTag(p);
        anchor.setTag(R.id.all_apps_workspace, preview);
        anchor.setTag(R.id.icon, bitmaps);
    }
    //======================================================================
    private void dismissPreview(final View v) {
        // A missing popup tag means there is nothing to close; the tag is still cleared at the
        // end.
        final PopupWindow popup = (PopupWindow) v.getTag();
        if (popup != null) {
            // The images are cleared before their bitmaps are recycled, so no view draws a
            // recycled bitmap. The listener then removes itself so this cleanup runs only once.
            final PopupWindow.OnDismissListener cleanup = new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    ViewGroup group = (ViewGroup) v.getTag(R.id.all_apps_workspace);
                    
                    int count = group.getChildCount();
                    
                    for (int i = 0; i < count; i++) {
                        ((ImageView) group.getChildAt(i)).setImageDrawable(null);
                    }
                    
                    final ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) v.getTag(R.id.icon);
                    for (Bitmap bitmap : bitmaps) {
                        bitmap.recycle();
                    }
                    
                    v.setTag(R.id.all_apps_workspace, null);
                    v.setTag(R.id.icon, null);
                    
                    popup.setOnDismissListener(null);
                }
            };
            // This replaces the listener set in showPreviews, so dismiss() runs the cleanup
            // instead of calling dismissPreview again.
            popup.setOnDismissListener(cleanup);
            // Closed by a touch outside, the popup has already dismissed and calls no listener
            // again, so the cleanup runs here.
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                cleanup.onDismiss();
            }
        }
        // Clearing the plain tag last makes a second call find no popup.
        v.setTag(null);
    }
    //======================================================================
    public static class HomeButton extends ImageButton {
        
    	/**
    	 * The inflation constructor, so the button can be declared in a layout file.
    	 */
    	public HomeButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public View focusSearch(int direction) {            
            // Focus can leave the home button only upward; every other direction returns null and
            // keeps focus where it is.
            return direction == View.FOCUS_UP ? super.focusSearch(direction) : null;
        }
    }

}
