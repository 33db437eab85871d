package com.jt.powerlauncher.pro.screen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class ScreenModel {

	/**
	 * Must be set through SetContext() before any other method runs, since every DB call
	 * dereferences it.
	 */
	static Context mContext;

	public static void SetContext(Context context) {
		mContext = context;
	}

	/*
	 * isEmptySlot()
	 * 
	 * Checks whether a screen record with the given id exists in the DB.
	 * 
	 * @param mIndex, int. The screen id to look up
	 * 
	 * @return, true if a record with this id exists
	 */
	public static boolean isEmptySlot(int mIndex) {
		boolean ret = false;

		// Ids of zero or below skip the query and report false.
		if (mIndex > 0) {
			ContentResolver cr = mContext.getContentResolver();
			Cursor c = cr.query(ScreenTable.SCREEN_CONTENT_URI, null,
					ScreenTable.SCREENID + "='" + mIndex + "'", null, null);

			if (c != null) {
				// Any one matching row is enough to return true.
				if (c.moveToNext()) {
					ret = true;
				}
				c.close();
			}
		}

		return ret;
	}

	/*
	 * updateScreenInDB()
	 * 
	 * Writes the current values of ScreenInfoNew into the screen record
	 * identified by ScreenInfoNew.SCREEN_ID.
	 * 
	 * @return, none.
	 */
	public static void updateScreenInDB() {
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();

		values.put(ScreenTable.SCREENID, ScreenInfoNew.SCREEN_ID);
		values.put(ScreenTable.CURRENTSCREEN, ScreenInfoNew.CURRENT_SCREEN);
		values.put(ScreenTable.TOTALSCREENS, ScreenInfoNew.TOTAL_SCREEN);
		values.put(ScreenTable.GRIDXLAND, ScreenInfoNew.GRID_X_LAND);
		values.put(ScreenTable.GRIDXPORT, ScreenInfoNew.GRID_X_PORT);
		values.put(ScreenTable.GRIDYLAND, ScreenInfoNew.GRID_Y_LAND);
		values.put(ScreenTable.GRIDYPORT, ScreenInfoNew.GRID_Y_PORT);
		
		values.put(ScreenTable.HOMESCREEN, ScreenInfoNew.HOME_SCREEN);

		// Only rows whose screenid equals SCREEN_ID change; this calls update, never insert, so a
		// missing record stays missing.
		String whereCondition = (ScreenTable.SCREENID + "=" + ScreenInfoNew.SCREEN_ID);

		cr.update(ScreenTable.SCREEN_CONTENT_URI, values, whereCondition, null);
	}

	/*
	 * loadData()
	 * 
	 * Queries all screen records from the DB.
	 * 
	 * @return Cursor, the query results;
	 */
	public static Cursor loadData() {
		ContentResolver cr = mContext.getContentResolver();

		// The caller owns the returned cursor and must close it; it can be null.
		return cr.query(ScreenTable.SCREEN_CONTENT_URI, null, null, null, null);
	}
}
