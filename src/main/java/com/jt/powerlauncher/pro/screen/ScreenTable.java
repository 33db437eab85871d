/*
 * Describes the screeninfo table: its column names, its creation SQL, and content URIs under
 * DBInfo.AUTHORITY. SCREEN_CONTENT_URI carries notify=true, and ScreenModel uses it for every
 * query and update; the _NO_NOTIFICATION variant carries notify=false.
 */
package com.jt.powerlauncher.pro.screen;

import android.net.Uri;

import com.jt.powerlauncher.pro.DBInfo;

public class ScreenTable {
	/**
	 * The two URI constants and CREATETABLESQL copy this value once, when the class is
	 * initialised. getContentUri reads it on each call, so reassigning it later changes only
	 * getContentUri's result.
	 */
	public static String TABLENAME = "screeninfo";   

	static final Uri SCREEN_CONTENT_URI = Uri.parse("content://"
			+ DBInfo.AUTHORITY + "/" + TABLENAME + "?notify=true");
	static final Uri SCREEN_CONTENT_URI_NO_NOTIFICATION = Uri
			.parse("content://" + DBInfo.AUTHORITY + "/"
					+ TABLENAME + "?notify=false");

	static Uri getContentUri(long id, boolean notify) {
		return Uri.parse("content://" + DBInfo.AUTHORITY + "/"
				+ TABLENAME + "/" + id + "?notify=" + notify);
	}

	// These are table fields
	public static String SCREENID = "screenid";
	public static String TOTALSCREENS = "totalscreens"; 
	public static String CURRENTSCREEN = "currentscreen";
	
	public static String HOMESCREEN = "homescreen";
	public static String GRIDXLAND = "gridxland";
	public static String GRIDYLAND = "gridyland";
	public static String GRIDXPORT = "gridxport";
	public static String GRIDYPORT = "gridyport";
	
	// Table creation SQL
	public static String CREATETABLESQL = "create table " + TABLENAME + " ("
			+ SCREENID + " numeric" + ", "
			+ TOTALSCREENS + " numeric" + ", "
			+ CURRENTSCREEN + " numeric" + ", "
			+ HOMESCREEN + " numeric" + ", "
			+ GRIDXLAND + " numeric" + ", "
			+ GRIDYLAND + " numeric" + ", "
			+ GRIDXPORT + " numeric" + ", "
			+ GRIDYPORT + " numeric" + ")";

}
