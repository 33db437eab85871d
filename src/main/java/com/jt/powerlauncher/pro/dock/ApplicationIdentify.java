/*
 * Builds the Intents that dock slots launch: an app-drawer request, the stock browser, contacts,
 * the dialer, messaging and a file explorer. Each method is static, builds a new Intent and
 * returns it without starting anything. Only the browser method reads shared state: it uses
 * DockModel's context to check that the browser activity resolves, so DockModel.SetContext should
 * run first.
 */
package com.jt.powerlauncher.pro.dock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.jt.powerlauncher.pro.CustomActions;

public class ApplicationIdentify {
	public static Intent createAppdrawerIntent() {
		// The action comes from CustomActions, and the string extra "broadCast" = "yes" goes with
		// it for whatever handles that action.
		Intent intent = new Intent(CustomActions.SHOW_ALLAPP);
		intent.putExtra("broadCast", "yes");
		return intent;
	}

	/**
	 * Falls back to a plain VIEW intent for a web address if the stock browser, looked up through
	 * the DockModel's context, is not installed, or if building its launcher intent throws.
	 */
	public static Intent createSelfBrowseIntent() {
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_MAIN);
			ComponentName compName = new ComponentName(
					"com.android.browser", "com.android.browser.BrowserActivity");
			intent.setComponent(compName);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK lets the intent be started from a context outside an activity's task, and
			// RESET_TASK_IF_NEEDED brings an existing browser task to its launch state.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// A null context also lands in the catch below, because getPackageManager then throws.
			if (intent.resolveActivityInfo(DockModel.mContext.getPackageManager(), 0) == null)
				throw new ActivityNotFoundException(compName.flattenToString());
		} catch (Exception e) {
			Uri browseUri = Uri.parse("http://www.google.com");
			intent = new Intent(Intent.ACTION_VIEW, browseUri);
		}
		return intent;
		
	}
	
	public static Intent createSelfContactIntent(){
		Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_VIEW, contactsUri);
		return intent;		
	}


	public static Intent createSelfDialIntent() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// "tel:" carries no number, so the dialer opens with an empty field.
		Uri dialUri = Uri.parse("tel:");
		intent.setData(dialUri);
		return intent;
	}
	public static Intent createSelfMessageIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The directory MIME type with ACTION_MAIN matches the messaging app's conversation list.
		intent.setType("vnd.android-dir/mms-sms");
		return intent;
		
	}

	public static Intent createSelfFileExplorerIntent() {
		Intent executeIntent = new Intent(Intent.ACTION_VIEW);
		ComponentName comp = new ComponentName("com.jt.FileExplorer",
				"com.jt.FileExplorer.FileBrowser");
		executeIntent.setComponent(comp);
		executeIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// SINGLE_TOP reuses the explorer's activity when it is already on top instead of stacking
		// a second copy.
		executeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return executeIntent;
	}
	
	
}
