/*
 * Checks the intents built by the dock and sidebar ApplicationIdentify classes: actions, data,
 * types, target components and flags. The browse intent depends on whether the stock browser
 * activity is installed, so it is checked once before and once after that activity is added.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest {

	@Test
	public void bothApplicationIdentifiesBuildTheirIntents() {
		Intent drawer = com.jt.powerlauncher.pro.dock.ApplicationIdentify.createAppdrawerIntent();
		assertEquals(CustomActions.SHOW_ALLAPP, drawer.getAction());
		assertEquals("yes", drawer.getStringExtra("broadCast"));
		assertEquals(com.jt.powerlauncher.pro.sidebar.CustomActions.SHOW_ALLAPP,
				com.jt.powerlauncher.pro.sidebar.ApplicationIdentify.createAppdrawerIntent().getAction());

		// Without the stock browser, a web address; with it, the browser itself.
		com.jt.powerlauncher.pro.dock.DockModel.SetContext(RuntimeEnvironment.getApplication());
		com.jt.powerlauncher.pro.sidebar.DockModel.SetContext(RuntimeEnvironment.getApplication());
		for (Intent browse : new Intent[] { com.jt.powerlauncher.pro.dock.ApplicationIdentify.createSelfBrowseIntent(),
				com.jt.powerlauncher.pro.sidebar.ApplicationIdentify.createSelfBrowseIntent() }) {
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals("http://www.google.com", browse.getDataString());
		}
		// From here on, the stock browser exists, and both browse intents must point at it
		// directly.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
				new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
		for (Intent browse : new Intent[] { com.jt.powerlauncher.pro.dock.ApplicationIdentify.createSelfBrowseIntent(),
				com.jt.powerlauncher.pro.sidebar.ApplicationIdentify.createSelfBrowseIntent() }) {
			assertEquals(Intent.ACTION_MAIN, browse.getAction());
			assertEquals("com.android.browser.BrowserActivity", browse.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, browse.getFlags());
		}
		assertEquals(ContactsContract.Contacts.CONTENT_URI,
				com.jt.powerlauncher.pro.sidebar.ApplicationIdentify.createSelfContactIntent().getData());
		assertEquals("tel:", com.jt.powerlauncher.pro.dock.ApplicationIdentify.createSelfDialIntent().getDataString());
		assertEquals("vnd.android-dir/mms-sms",
				com.jt.powerlauncher.pro.sidebar.ApplicationIdentify.createSelfMessageIntent().getType());

		// The dock and sidebar point at different file browser classes, and only the sidebar
		// passes a start path.
		Intent files = com.jt.powerlauncher.pro.dock.ApplicationIdentify.createSelfFileExplorerIntent();
		assertEquals("com.jt.FileExplorer", files.getComponent().getPackageName());
		assertEquals("com.jt.FileExplorer.FileBrowser", files.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, files.getFlags());
		files = com.jt.powerlauncher.pro.sidebar.ApplicationIdentify.createSelfFileExplorerIntent();
		assertEquals("com.jt.FileBrowserSeven.FileBrowser", files.getComponent().getClassName());
		assertEquals("/", files.getStringExtra("startpath"));
		assertEquals(0x14000000, files.getFlags());
	}
}
