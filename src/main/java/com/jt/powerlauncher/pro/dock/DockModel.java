/*
 * Keeps the dock's shortcut rows in the launcher provider, keyed by each shortcut's db_id in the
 * index column. A context stored by SetContext is shared by every method and by
 * ApplicationIdentify, so SetContext must come before any other call. addShortcutInDB asks
 * isEmptySlot whether a row with that index exists: if not it inserts, otherwise it updates. Both
 * paths write the same values, the index and the serialized intent with every other column nulled.
 * loadShortcuts returns all rows.
 */
package com.jt.powerlauncher.pro.dock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jt.powerlauncher.pro.ShortcutInfo;
import com.jt.powerlauncher.pro.sidebar.ShortcutTable;

public class DockModel {

	static Context mContext = null;
	
	public static void SetContext(Context context) {
		mContext = context;
	}
	
	public static void addShortcutInDB (ShortcutInfo info) {
		ContentResolver cr = mContext.getContentResolver();		
		
		// Because isEmptySlot reports an existing row, the negation picks insert for a new index.
		if(!isEmptySlot(info.db_id)) {
			ContentValues values = new ContentValues();
			// Explicit nulls clear any gesture, icon or theme data in the new row.
			values.putNull(ShortcutTable.PARTID);
			values.put(ShortcutTable.MINDEX, info.db_id);
			// The intent is stored as its URI string. Readers must parse it back into an Intent.
			values.put(ShortcutTable.INTENT, info.intent.toURI());
			values.putNull(ShortcutTable.UPINTENT);
	        values.putNull(ShortcutTable.DOWNINTENT);
	        values.putNull(ShortcutTable.UPACTION);
	        values.putNull(ShortcutTable.DOWNACTION);
	        values.putNull(ShortcutTable.USERICONTYPE);
	        values.putNull(ShortcutTable.USERICONID);
	        values.putNull(ShortcutTable.USEPACKAGE);
	        values.putNull(ShortcutTable.USERICONPACKAGE);
	        values.putNull(ShortcutTable.USERICONPATH);
			values.putNull(ShortcutTable.DOWNINNERACTION);
			values.putNull(ShortcutTable.THEMENAME);			
			cr.insert(ShortcutTable.SHORTCUT_CONTENT_URI, values);
			
		} else {
			updateShortcutInDB(info);				
		}
	}	
	
	// Returns true when a row with this index already exists.
	public static boolean isEmptySlot(int mIndex) {
		Cursor cCursor = null;
		boolean isEmpty = false;
		
		// An index of zero or below skips the query and returns false, so addShortcutInDB inserts
		// a new row for it every time instead of updating.
		if (mIndex > 0) {
			ContentResolver cr = mContext.getContentResolver();
			// The index is compared as a quoted string literal built into the selection.
			cCursor = cr.query(ShortcutTable.SHORTCUT_CONTENT_URI, null, ShortcutTable.MINDEX + "='" + mIndex + "'", null, null);
	        // A null cursor or one with no rows leaves the result false. The cursor is closed on
	        // both branches.
	        if (cCursor == null || !cCursor.moveToNext()){
	        	if (cCursor != null)
	        		cCursor.close();	         
	        } else {
	        	isEmpty = true;
	        	cCursor.close();	        	
	        }
		}
       
        return isEmpty;
	}
	
	public static void updateShortcutInDB(ShortcutInfo info) {
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.putNull(ShortcutTable.PARTID);
		values.put(ShortcutTable.MINDEX, info.db_id);
		values.put(ShortcutTable.INTENT, info.intent.toURI());
		values.putNull(ShortcutTable.UPINTENT);
        values.putNull(ShortcutTable.DOWNINTENT);
        values.putNull(ShortcutTable.UPACTION);
        values.putNull(ShortcutTable.DOWNACTION);
        values.putNull(ShortcutTable.USERICONTYPE);
        values.putNull(ShortcutTable.USERICONID);
        values.putNull(ShortcutTable.USEPACKAGE);
        values.putNull(ShortcutTable.USERICONPACKAGE);
        values.putNull(ShortcutTable.USERICONPATH);
		values.putNull(ShortcutTable.DOWNINNERACTION);
		values.putNull(ShortcutTable.THEMENAME);		
        // Every row with this index is overwritten, and the other columns are reset to null.
        // Observers are notified only if some row matched.
        cr.update(ShortcutTable.SHORTCUT_CONTENT_URI, values, ShortcutTable.MINDEX + "=" + info.db_id, null);		
	}
	
	public static Cursor loadShortcuts() {
		ContentResolver cr = mContext.getContentResolver();		
		// The caller owns the returned cursor and must close it. It can be null if the provider
		// cannot be reached.
		return cr.query(ShortcutTable.SHORTCUT_CONTENT_URI, null, null,
				null, null);
	}	
}
