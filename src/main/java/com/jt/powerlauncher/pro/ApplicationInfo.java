/*
 * Carries an app's label, launch intent, rendered icon and component, as LauncherModel.loadAllApps
 * fills them.
 */
package com.jt.powerlauncher.pro;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A launchable activity as the app drawer lists it.
 */
class ApplicationInfo extends ItemInfo {
	CharSequence title;
	Intent intent;
	Bitmap iconBitmap;
	ComponentName componentName;
}
