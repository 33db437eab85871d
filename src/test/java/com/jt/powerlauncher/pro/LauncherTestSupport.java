/*
 * Drives a Launcher under Robolectric the way a device would, for the tests that extend it. Before
 * each test it turns on real drawing and view animation and resets the ScreenInfoNew statics.
 * start builds and resumes a Launcher, and the helpers then act on it: the package manager shadow
 * installs and removes apps, and touches go to the launcher's window with a shared down time. Each
 * step then idles the main looper for a fixed time so that posted work and animations finish
 * before the test checks anything.
 */
package com.jt.powerlauncher.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jt.powerlauncher.pro.screen.ScreenInfoNew;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

/**
 * Runs the launcher as a device would: views are drawn and animated frame by frame, apps are
 * installed in the package manager, and the finger's touches reach the launcher's window.
 */
public abstract class LauncherTestSupport {
	/**
	 * Set by start and replaced by restart, so subclasses must call start before using launcher or
	 * any helper that touches it.
	 */
	ActivityController<Launcher> controller;
	Launcher launcher;
	/**
	 * Event time of the last ACTION_DOWN; every later move and up reuses it, so the events form
	 * one gesture.
	 */
	private long downTime;

	@Before
	public void runLikeADevice() {
		ShadowView.setUseRealDrawTraversals(true);
		ShadowView.setUseRealViewAnimations(true);
		// A new install's values; the process keeps statics between tests.
		ScreenInfoNew.SCREEN_ID = 1;
		ScreenInfoNew.TOTAL_SCREEN = 0;
		ScreenInfoNew.CURRENT_SCREEN = 2;
		ScreenInfoNew.HOME_SCREEN = 2;
	}

	Launcher start() {
		// setup() runs create, start, resume and makes the window visible, so the first layout and
		// draw happen here.
		controller = Robolectric.buildActivity(Launcher.class).setup();
		launcher = controller.get();
		idle(100);
		return launcher;
	}

	Launcher restart() {
		// The old Launcher is fully torn down and a new one is built, so anything a test checks
		// afterwards must come from what was stored, not from the old instance's memory.
		controller.pause().stop().destroy();
		return start();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static ComponentName installApp(String pkg, String label) {
		// The activity is always the package name plus ".Main", so "com.example.one" gives
		// "com.example.one.Main".
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo info = shadowOf(pm).addActivityIfNotPresent(component);
		info.nonLocalizedLabel = label;
		// The MAIN/LAUNCHER filter is what makes the activity appear among launchable apps;
		// without it the app is installed but never listed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(component, filter);
		return component;
	}

	static void uninstallApp(ComponentName component) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).removeActivity(component);
		shadowOf(pm).removePackage(component.getPackageName());
	}

	All_App_Workspace drawer() {
		return (All_App_Workspace) launcher.findViewById(R.id.all_apps_view);
	}

	/** Taps the all-apps button and waits for the drawer to open. */
	All_App_Workspace openDrawer() {
		launcher.findViewById(R.id.all_apps_button).performClick();
		idle(2000);
		return drawer();
	}

	/** The view's center on the screen. */
	static int[] center(View v) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		// For a view at screen (40, 100) that is 80 by 60, the center is (40 + 40, 100 + 30) =
		// (80, 130).
		return new int[] { xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2 };
	}

	void touch(int action, int[] xy) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent ev = MotionEvent.obtain(downTime, now, action, xy[0], xy[1], 0);
		launcher.dispatchTouchEvent(ev);
		// The event is recycled once dispatch returns, so nothing may keep it.
		ev.recycle();
		// A short idle after every event lets handlers posted by the touch run before the next
		// event.
		idle(20);
	}

	/** A quick swipe from one point to another. */
	void swipe(int[] from, int[] to) {
		touch(MotionEvent.ACTION_DOWN, from);
		for (int i = 1; i <= 5; i++) {
			// Five moves step x evenly with integer division while y stays at from[1]; from x 0 to
			// x 500 gives 100, 200, 300, 400, 500. The target's y is used only by the up event.
			touch(MotionEvent.ACTION_MOVE, new int[] { from[0] + (to[0] - from[0]) * i / 5, from[1] });
		}
		touch(MotionEvent.ACTION_UP, to);
		idle(1000);
	}

	/** Holds the finger on from past the long-press time, moves it to to, and lifts it there. */
	void longPressAndDrag(int[] from, int[] to) {
		touch(MotionEvent.ACTION_DOWN, from);
		// Holding 200 ms past the system long-press timeout makes the long press fire before any
		// move arrives.
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		touch(MotionEvent.ACTION_MOVE, new int[] { (from[0] + to[0]) / 2, (from[1] + to[1]) / 2 });
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		idle(2000);
	}
}
