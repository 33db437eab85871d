package com.jt.powerlauncher.pro;

import android.view.View;

/**
 * Interface defining an object that can originate a drag.
 */
public interface DragSource {
    void setDragController(DragController dragger);
    /**
     * Called once a drag from this source ends; success reports the outcome.
     */
    void onDropCompleted(View target, boolean success);
}
