/*
 * Builds ready-made Intents for sidebar shortcuts: a broadcast-style action for the app drawer,
 * the stock browser, the contacts list, the dialer, messaging, and a file browser. Each factory
 * returns a new Intent without starting it, and the caller decides how to fire it. Only the
 * browser factory reads outside state: it uses DockModel's static Context to check whether the
 * browser is installed.
 */
package com.jt.powerlauncher.pro.sidebar;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import java.net.URISyntaxException;

public class ApplicationIdentify {
	
	/**
	 * Returns an Intent carrying the SHOW_ALLAPP action and a String extra "broadCast" set to
	 * "yes"; it is not sent here.
	 */
	public static Intent createAppdrawerIntent() {
		Intent intent = new Intent(CustomActions.SHOW_ALLAPP);
		intent.putExtra("broadCast", "yes");
		return intent;
	}
	
	public static Intent createSelfBrowseIntent() {
		Intent intent;
		// The catch gives a plain web intent when the stock browser, looked up through the
		// DockModel's context, is not installed, or when building the intent throws.
		try {
			intent = new Intent(Intent.ACTION_MAIN);
			ComponentName compName = new ComponentName(
				"com.android.browser", "com.android.browser.BrowserActivity");
			intent.setComponent(compName);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// resolveActivityInfo returns null when no installed activity matches the explicit
			// component, and throwing turns that case into the web fallback. If
			// DockModel.SetContext was never called, the resulting NullPointerException is caught
			// by the same catch.
			if (intent.resolveActivityInfo(DockModel.mContext.getPackageManager(), 0) == null)
				throw new ActivityNotFoundException(compName.flattenToString());
		} catch (Exception e) {
			Uri browseUri = Uri.parse("http://www.google.com");
			intent = new Intent(Intent.ACTION_VIEW, browseUri);
		}
		return intent;
	}
	
	public static Intent createSelfContactIntent() {
		Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
		Intent contactIntent = new Intent(Intent.ACTION_VIEW,
				contactsUri);
		return contactIntent;
	}
	
	public static Intent createSelfDialIntent() {
		Intent dialIntent = new Intent(Intent.ACTION_VIEW);
		Uri dialUri = Uri.parse("tel:");
		dialIntent.setData(dialUri);
		return dialIntent;
	}
	
	/**
	 * Intent.setType clears any data URI, so this Intent matches activities by the MIME type alone
	 * together with ACTION_MAIN.
	 */
	public static Intent createSelfMessageIntent() {
		Intent messageIntent = new Intent(Intent.ACTION_MAIN);
		messageIntent.setType("vnd.android-dir/mms-sms");
		return messageIntent;
	}
	
	public static Intent createSelfFileExplorerIntent() {
		Intent intent = new Intent();
		try {
			// Rebuilds a complete Intent from its URI form: "S." entries become String extras,
			// "i." entries become int extras, and the component and flags are set directly.
			intent = Intent.parseUri(
					"#Intent;action=android.intent.action.VIEW"
							+ ";launchFlags=0x14000000"
							+ ";component=com.jt.androidseven.pro/com.jt.FileBrowserSeven.FileBrowser"
							+ ";S.myCustomeApp=no"
							+ ";i.shownotification=0"
							+ ";S.startpath=%2F" + ";end", 0);
		} catch (URISyntaxException e) {
			// After the stack trace is printed, the blank Intent created above is returned, so
			// callers never receive null.
			e.printStackTrace();
		}
		return intent;
	}

}
