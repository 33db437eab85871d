/*
 * Declares what an app-drawer view must offer: it takes a Launcher and DragController, receives a
 * full application list and then batches to add, remove or update, and can zoom, with or without
 * animation.
 */
package com.jt.powerlauncher.pro;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public interface AllAppsView {
    /**
     * Callback that is handed a zoom value as a float.
     */
    public static interface Watcher {
        public void zoomed(float zoom);
    }
    
    boolean isVisible();
    boolean isOpaque();

    void setLauncher(Launcher launcher);
    void setDragController(DragController dragger);
    
    /**
     * Replaces the whole list, while the three calls below pass only changed entries.
     */
    void setApps(ArrayList<ApplicationInfo> list);
    void addApps(ArrayList<ApplicationInfo> list);
    void removeApps(ArrayList<ApplicationInfo> list);
    void updateApps(ArrayList<ApplicationInfo> list);
    
    void dumpState();

    void setIndicators(Drawable previous, Drawable next); 
    
    void zoom(float zoom, boolean animate);
    void surrender();
    
    void AddScreen();
    void setOnClickListener(View.OnClickListener listener);
    void setOnLongClickListener(View.OnLongClickListener listener); 
    
    void setAllAppControlPannel(RelativeLayout layout); 
}
