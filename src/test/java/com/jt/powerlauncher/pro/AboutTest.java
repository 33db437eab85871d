/*
 * Checks where the about screen's "more apps" link leads as handlers are installed one by one.
 * With no handler, nothing starts and a toast appears. With an https browser, it sends a view
 * intent. With the store package handling search, it sends a search intent aimed at that package.
 * moreApps replays the path from the launcher menu to the link each time.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends LauncherTestSupport {

	/**
	 * Registers a fake activity whose filter matches the given action and scheme, so intents of
	 * that kind resolve.
	 */
	private static void installHandler(String pkg, IntentFilter filter) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName component = new ComponentName(pkg, pkg + ".Handler");
		shadowOf(pm).addActivityIfNotPresent(component);
		// Implicit intents passed to startActivity are matched only against filters with the
		// default category, hence it is added here.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(component, filter);
	}

	/** Opens the about screen from the launcher's menu and taps "more apps". */
	private Intent moreApps() {
		shadowOf(launcher).clickMenuItem(R.id.menu_about);
		Intent about = shadowOf(launcher).getNextStartedActivity();
		assertEquals(aboutactivity.class.getName(), about.getComponent().getClassName());
		aboutactivity activity = Robolectric.buildActivity(aboutactivity.class, about).setup().get();
		activity.findViewById(R.id.txtmoreapps).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void moreAppsAsksTheStoreThenTheBrowserThenToasts() {
		// Makes an unresolvable startActivity throw, which is what drives the app to its "No
		// Application Found" toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start();
		assertEquals(null, moreApps());
		assertEquals("No Application Found to open link", ShadowToast.getTextOfLatestToast());

		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("https");
		installHandler("com.example.browser", view);
		assertEquals(Intent.ACTION_VIEW, moreApps().getAction());

		// Once the store handles search, it wins over the browser installed above.
		installHandler("com.android.vending", new IntentFilter(Intent.ACTION_SEARCH));
		Intent store = moreApps();
		assertEquals(Intent.ACTION_SEARCH, store.getAction());
		assertEquals("com.android.vending", store.getPackage());
	}
}
