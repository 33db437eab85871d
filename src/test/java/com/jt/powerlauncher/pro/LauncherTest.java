/*
 * Drives the whole launcher activity through Robolectric: the saved screen count and home page,
 * swipes between pages, and opening and closing the app drawer. It also covers the drawer's
 * sorting, paging, arrows and previews, its updates on package broadcasts, its grid in a rotated
 * display, app launching, and its animation and background settings. Preferences are written
 * before start() so the launcher reads them as it starts.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jt.powerlauncher.pro.dock.ApplicationIdentify;
import com.jt.powerlauncher.pro.screen.ScreenInfoNew;
import com.jt.powerlauncher.pro.screen.ScreenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends LauncherTestSupport {

	/**
	 * Flattens every drawer page's titles in page order, which is how the sort is checked across
	 * pages.
	 */
	private static ArrayList<String> titles(All_App_Workspace drawer) {
		ArrayList<String> titles = new ArrayList<String>();
		for (int page = 0; page < drawer.getChildCount(); page++) {
			ViewGroup cells = (ViewGroup) drawer.getChildAt(page);
			for (int i = 0; i < cells.getChildCount(); i++) {
				titles.add(((TextView) cells.getChildAt(i)).getText().toString());
			}
		}
		return titles;
	}

	/**
	 * Writes to the default shared preferences file, where the launcher reads its settings.
	 */
	private void preference(String key, String value) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	@Test
	public void startShowsTheSavedScreensOnTheHomeScreen() {
		start();
		Workspace workspace = launcher.getWorkspace();
		assertEquals(5, workspace.getChildCount());
		assertEquals(2, workspace.getCurrentScreen());
		assertTrue(workspace.getWidth() > 0);
		// Page 2 starts at twice the width, as onLayout scrolls it there.
		assertEquals(2 * workspace.getWidth(), workspace.getScrollX());

		// Changes the saved screen count and home page and stores them, so the restart must build
		// 4 pages and open on page 1.
		ScreenInfoNew.TOTAL_SCREEN = 4;
		ScreenInfoNew.HOME_SCREEN = 1;
		ScreenModel.updateScreenInDB();
		restart();
		assertEquals(4, launcher.getWorkspace().getChildCount());
		assertEquals(1, launcher.getWorkspace().getCurrentScreen());
	}

	@Test
	public void swipesMoveTheHomeScreensOnePage() {
		start();
		int[] middle = center(launcher.getWorkspace());
		// A 150 px swipe, whether slow or flung, steps exactly one page: left for the next, right
		// for the previous.
		swipe(middle, new int[] { middle[0] - 150, middle[1] });
		assertEquals(3, launcher.getWorkspace().getCurrentScreen());
		swipe(middle, new int[] { middle[0] + 150, middle[1] });
		assertEquals(2, launcher.getWorkspace().getCurrentScreen());
	}

	@Test
	public void drawerOpensAndClosesByButtonAndBroadcast() {
		start();
		All_App_Workspace drawer = openDrawer();
		assertTrue(drawer.isVisible());
		assertEquals(View.GONE, launcher.getWorkspace().getVisibility());

		launcher.findViewById(R.id.all_apps_2d_home).performClick();
		idle(2000);
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());

		launcher.sendBroadcast(ApplicationIdentify.createAppdrawerIntent());
		idle(2000);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		assertEquals(View.GONE, launcher.getWorkspace().getVisibility());

		launcher.sendBroadcast(new Intent(CustomActions.HIDE_ALLAPP));
		idle(2000);
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void drawerListsAppsByNameInPagesAndFollowsPackageChanges() {
		installApp("com.example.zeta", "Zeta");
		installApp("com.example.alpha", "alpha");
		ComponentName mail = installApp("com.example.mail", "Mail");
		installApp("com.example.beta", "beta");
		installApp("com.example.notes", "Notes");
		// With the launcher itself, six apps: two pages of a 2x2 grid.
		preference(RuntimeEnvironment.getApplication().getString(R.string.pref_Grid_Row_LAND), "2");
		preference(RuntimeEnvironment.getApplication().getString(R.string.pref_Grid_Col_LAND), "2");
		start();
		All_App_Workspace drawer = openDrawer();
		assertEquals(2, drawer.getChildCount());
		assertEquals("[alpha, beta, Mail, Notes, Power Launcher, Zeta]", titles(drawer).toString());

		// Arrows page through; a long press shows one preview per page, and a preview jumps.
		ImageView previous = (ImageView) launcher.findViewById(R.id.All_App_previous_screen);
		ImageView next = (ImageView) launcher.findViewById(R.id.All_App_next_screen);
		next.performClick();
		idle(1000);
		assertEquals(1, drawer.getCurrentScreen());
		// The arrows are the page indicators, and show another image while pressed.
		assertEquals(255, previous.getDrawable().getAlpha());
		assertEquals(64, next.getDrawable().getAlpha());
		Drawable normal = previous.getDrawable().getCurrent();
		previous.setPressed(true);
		assertNotSame(normal, previous.getDrawable().getCurrent());
		previous.setPressed(false);
		previous.performClick();
		idle(1000);
		assertEquals(0, drawer.getCurrentScreen());
		next.performLongClick();
		idle(500);
		// The long press stores its preview popup in the arrow's tag, with one preview per drawer
		// page.
		LinearLayout previews = (LinearLayout) ((PopupWindow) next.getTag()).getContentView();
		assertEquals(2, previews.getChildCount());
		previews.getChildAt(1).performClick();
		idle(1000);
		assertEquals(1, drawer.getCurrentScreen());
		int[] middle = center(drawer);
		swipe(middle, new int[] { middle[0] + 150, middle[1] });
		assertEquals(0, drawer.getCurrentScreen());

		installApp("com.example.camera", "Camera");
		// The drawer refreshes on package broadcasts, keeping the sort order, here adding Camera
		// and then dropping Mail.
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
		idle(500);
		assertEquals("[alpha, beta, Camera, Mail, Notes, Power Launcher, Zeta]", titles(drawer).toString());
		uninstallApp(mail);
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
		idle(500);
		assertEquals("[alpha, beta, Camera, Notes, Power Launcher, Zeta]", titles(drawer).toString());
		// Removing one app leaves the others.
		ArrayList<ApplicationInfo> removed = new ArrayList<ApplicationInfo>();
		removed.add(new ApplicationInfo());
		removed.get(0).componentName = new ComponentName("com.example.beta", "com.example.beta.Main");
		// Removal matches on component name alone, since the ApplicationInfo carries nothing else.
		drawer.removeApps(removed);
		assertEquals("[alpha, Camera, Notes, Power Launcher, Zeta]", titles(drawer).toString());
	}

	@Test
	public void drawerPagesRunColumnsAcrossInARotatedDisplay() {
		// Turned 90 degrees, the drawer uses the PORT row and column settings. With 3 columns,
		// sorted index 2 (delta) ends the first row and index 3 (gamma) starts the second, under
		// alpha.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		preference(RuntimeEnvironment.getApplication().getString(R.string.pref_Grid_Row_PORT), "2");
		preference(RuntimeEnvironment.getApplication().getString(R.string.pref_Grid_Col_PORT), "3");
		installApp("com.example.alpha", "alpha");
		installApp("com.example.beta", "beta");
		installApp("com.example.delta", "delta");
		installApp("com.example.gamma", "gamma");
		start();
		ViewGroup page = (ViewGroup) openDrawer().getChildAt(0);
		View alpha = page.getChildAt(0);
		View delta = page.getChildAt(2);
		View gamma = page.getChildAt(3);
		assertTrue(delta.getLeft() > alpha.getRight() && delta.getRight() <= page.getWidth());
		assertEquals(alpha.getLeft(), gamma.getLeft());
		assertTrue(gamma.getTop() >= alpha.getBottom());
	}

	@Test
	public void tappingAnAppStartsItAndAGoneAppShowsAToast() {
		ComponentName mail = installApp("com.example.mail", "Mail");
		start();
		All_App_Workspace drawer = openDrawer();
		View icon = ((ViewGroup) drawer.getChildAt(0)).getChildAt(0);
		icon.performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(mail, started.getComponent());
		assertNotNull(started.getSourceBounds());
		// The launch intent carries the tapped icon's bounds.
		assertEquals(icon.getWidth(), started.getSourceBounds().width());

		// Makes the launch of the uninstalled app throw, which the launcher turns into its
		// activity_not_found toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		uninstallApp(mail);
		icon.performClick();
		assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawerAnimationAndBackgroundFollowThePreferences() {
		preference(RuntimeEnvironment.getApplication().getString(R.string.pref_Animation_Type), "Linear");
		start();
		launcher.findViewById(R.id.all_apps_button).performClick();
		// The "Linear" animation type slides the drawer in with a linear interpolator.
		assertTrue(drawer().getAnimation() instanceof TranslateAnimation);
		assertTrue(drawer().getAnimation().getInterpolator() instanceof LinearInterpolator);
		idle(2000);
		launcher.findViewById(R.id.all_apps_2d_home).performClick();
		idle(2000);

		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean(app.getString(R.string.pref_Enable_Animations), false)
				.putBoolean(app.getString(R.string.pref_Enable_Background), true)
				.putString("BGPATH", "/no/such/file.png").commit();
		launcher.findViewById(R.id.all_apps_button).performClick();
		assertTrue(drawer().getAnimation() instanceof AlphaAnimation);
		// A background image path that does not exist leaves the drawer on a plain colour, and
		// with animations off, it only fades in.
		assertEquals(0xFF000000, ((ColorDrawable) drawer().getBackground()).getColor());
		idle(2000);
		assertTrue(drawer().isVisible());
		assertFalse(launcher.getWorkspace().isShown());
	}
}
