/*
 * Reads the installed launchable activities from the package manager, and reads and writes home
 * items in the favorites table through the content resolver. Intents are stored as URIs with
 * toUri(0) and read back with Intent.parseUri, and every icon is redrawn at the system app icon
 * size. deleteScreebContentsFromDatabase keeps the screen numbers in the table matching the pages
 * after one is removed.
 */
package com.jt.powerlauncher.pro;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jt.powerlauncher.pro.DBInfo.Favorites;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The installed apps and the items saved on the home screens.
 */
public class LauncherModel {

	/** Orders apps by title as the user reads them, so "alpha" comes before "Mail". */
	static final Comparator<ApplicationInfo> APP_NAME_COMPARATOR = new Comparator<ApplicationInfo>() {
		// Uses the default locale's collation; titles must not be null.
		private final Collator collator = Collator.getInstance();

		public int compare(ApplicationInfo a, ApplicationInfo b) {
			return collator.compare(a.title.toString(), b.title.toString());
		}
	};

	/** Every activity that the package manager lists for MAIN and LAUNCHER. */
	static ArrayList<ApplicationInfo> loadAllApps(Context context) {
		final PackageManager pm = context.getPackageManager();
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		// The list keeps the package manager's order; sorting is left to the caller, for example
		// with APP_NAME_COMPARATOR.
		for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
			final ApplicationInfo app = new ApplicationInfo();
			app.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			// A fresh Intent naming the exact component, so it starts that activity and not a
			// chooser.
			app.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setComponent(app.componentName)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			app.title = ri.loadLabel(pm);
			app.iconBitmap = createIconBitmap(context, ri.loadIcon(pm));
			apps.add(app);
		}
		return apps;
	}

	/** The icon drawn at the system's app icon size, whatever its own size. */
	static Bitmap createIconBitmap(Context context, Drawable icon) {
		final int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Sets the drawable's own bounds, so it keeps this size afterwards.
		icon.setBounds(0, 0, size, size);
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Inserts the home item, or updates its row once it has one. */
	static void saveItemInDatabase(Context context, ShortcutInfo info) {
		final ContentValues values = new ContentValues();
		values.put(Favorites.TITLE, info.title == null ? null : info.title.toString());
		// Stored as a URI string; loadWorkspaceItems reads it back with Intent.parseUri.
		values.put(Favorites.INTENT, info.intent.toUri(0));
		values.put(Favorites.ITEMTYPE, info.itemType);
		values.put(Favorites.SCREEN, info.screen);
		values.put(Favorites.CELLX, info.cellX);
		values.put(Favorites.CELLY, info.cellY);
		final ContentResolver cr = context.getContentResolver();
		// A positive db_id means a row exists: the first save inserts and later saves update.
		if (info.db_id > 0) {
			cr.update(Favorites.CONTENT_URI, values, Favorites.ID + "=?", new String[] { String.valueOf(info.db_id) });
		} else {
			final Uri row = cr.insert(Favorites.CONTENT_URI, values);
			// The new row id is the last segment of the returned URI, so later saves update that
			// row.
			info.db_id = (int) ContentUris.parseId(row);
		}
	}

	/** The saved home items, each with its icon from the package manager. */
	static ArrayList<ShortcutInfo> loadWorkspaceItems(Context context) {
		final ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
		final PackageManager pm = context.getPackageManager();
		final Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null, null, null, null);
		// Spans are not stored, so every loaded item stays 1 by 1.
		while (c.moveToNext()) {
			final ShortcutInfo info = new ShortcutInfo();
			try {
				info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(Favorites.INTENT)), 0);
			} catch (URISyntaxException e) {
				// A row whose intent does not parse is skipped but stays in the table.
				continue;
			}
			info.db_id = c.getInt(c.getColumnIndexOrThrow(Favorites.ID));
			info.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
			info.itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEMTYPE));
			info.screen = c.getInt(c.getColumnIndexOrThrow(Favorites.SCREEN));
			info.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
			info.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
			try {
				info.iconBitmap = createIconBitmap(context, pm.getActivityIcon(info.intent));
			} catch (PackageManager.NameNotFoundException e) {
				// An item whose activity is gone still loads, with the system's default icon.
				info.iconBitmap = createIconBitmap(context, pm.getDefaultActivityIcon());
			}
			items.add(info);
		}
		c.close();
		return items;
	}

	/**
	 * Deletes the items of a deleted screen and moves those of every later screen one screen
	 * down.
	 */
	static void deleteScreebContentsFromDatabase(Context context, int screen) {
		final ContentResolver cr = context.getContentResolver();
		final String[] args = { String.valueOf(screen) };
		// Example: deleting screen 1 of 3 removes screen 1's rows, then renumbers screen 2's rows
		// to 1.
		cr.delete(Favorites.CONTENT_URI, Favorites.SCREEN + "=?", args);
		final Cursor c = cr.query(Favorites.CONTENT_URI, new String[] { Favorites.ID, Favorites.SCREEN },
				Favorites.SCREEN + ">?", args, null);
		while (c.moveToNext()) {
			final ContentValues values = new ContentValues();
			// Column 1 is SCREEN, per the projection order.
			values.put(Favorites.SCREEN, c.getInt(1) - 1);
			cr.update(Favorites.CONTENT_URI, values, Favorites.ID + "=?", new String[] { c.getString(0) });
		}
		c.close();
	}
}
