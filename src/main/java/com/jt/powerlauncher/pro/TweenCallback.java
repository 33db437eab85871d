/*
 * Receives a tween's start, each value change and its end.
 */
package com.jt.powerlauncher.pro;

interface TweenCallback {
	void onTweenFinished();
    void onTweenValueChanged(float fromValue, float toValue);
    void onTweenStarted();
}
