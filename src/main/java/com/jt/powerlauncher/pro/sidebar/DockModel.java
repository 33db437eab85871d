/*
 * Stores dock shortcuts in the shortcut table through the ContentResolver of a static Context.
 * SetContext must run before any other method here and before
 * ApplicationIdentify.createSelfBrowseIntent. Rows are matched on the mindex column, which holds
 * ShortcutInfo.db_id. addShortcutInDB checks isEmptySlot: if no row has that index it inserts one,
 * otherwise it hands off to updateShortcutInDB. loadShortcuts returns a cursor over all rows.
 */
package com.jt.powerlauncher.pro.sidebar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jt.powerlauncher.pro.ShortcutInfo;

public class DockModel {
	
	static Context mContext;

	public static void SetContext(Context context) {
		mContext = context;
	}


	public static void addShortcutInDB(ShortcutInfo info) {
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		// isEmptySlot() returns true when a record already exists for this index
		if (isEmptySlot(info.db_id) == false) { 
			values.putNull(ShortcutTable.PARTID);
			values.put(ShortcutTable.MINDEX, info.db_id);
			// toUri(0) stores the Intent as a string that Intent.parseUri can turn back into an
			// Intent.
			values.put(ShortcutTable.INTENT, info.intent.toUri(0));
			// When there is no icon resource, the icon package and path columns are not written:
			// they stay null on insert and keep their old values on update.
			if (info.iconResource != null) {
				values.put(ShortcutTable.USERICONPACKAGE, info.iconResource.packageName);
				values.put(ShortcutTable.USERICONPATH, info.iconResource.resourceName);
			}
			values.putNull(ShortcutTable.USERICONID);
			cr.insert(ShortcutTable.SHORTCUT_CONTENT_URI, values);
		} else {
			updateShortcutInDB(info);
		}
	}

	/**
	 * Only checks whether the query returns at least one row. A null cursor, or an index of 0 or
	 * below, yields false.
	 */
	public static boolean isEmptySlot(int mIndex) {
		boolean ret = false;
		if (mIndex > 0) {
			ContentResolver cr = mContext.getContentResolver();
			Cursor c = cr.query(ShortcutTable.SHORTCUT_CONTENT_URI, null,
					ShortcutTable.MINDEX + "='" + mIndex + "'", null, null);
			if (c != null) {
				if (c.moveToNext()) {
					ret = true;
				}
				c.close();
			}
		}
		return ret;
	}

	public static void updateShortcutInDB(ShortcutInfo info) {
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.putNull(ShortcutTable.PARTID);
		values.put(ShortcutTable.MINDEX, info.db_id);
		values.put(ShortcutTable.INTENT, info.intent.toUri(0));

		
		if(info.iconResource != null)
		{
			values.put(ShortcutTable.USERICONPACKAGE, info.iconResource.packageName);
			values.put(ShortcutTable.USERICONPATH, info.iconResource.resourceName);
		}
		values.putNull(ShortcutTable.USERICONID);
		// Changes every row whose mindex equals db_id and never inserts, so it writes nothing when
		// no such row exists.
		cr.update(ShortcutTable.SHORTCUT_CONTENT_URI, values,
				ShortcutTable.MINDEX + "=" + info.db_id, null);
	}


	/**
	 * The returned cursor covers all columns and rows, and the caller must close it.
	 */
	public static Cursor loadShortcuts() {
		ContentResolver cr = mContext.getContentResolver();
		return cr.query(ShortcutTable.SHORTCUT_CONTENT_URI, null, null, null,
				null);
	}

	


}
