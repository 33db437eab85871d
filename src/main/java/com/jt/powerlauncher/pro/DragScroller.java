package com.jt.powerlauncher.pro;

/**
 * Scrolls left or right in response to a drag.
 */
public interface DragScroller {
    /**
     * No distance is passed, so each implementation picks its own scroll step.
     */
    void scrollLeft();
    void scrollRight();
}
