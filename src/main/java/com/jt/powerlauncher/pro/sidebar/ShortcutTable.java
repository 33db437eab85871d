/*
 * Describes the shortcut table: its column names, the SQL that creates it, and content URIs under
 * DBInfo.AUTHORITY. DockModel writes only partid, mindex, intent, usericonpackage, usericonpath
 * and usericonid, through SHORTCUT_CONTENT_URI with notify=true. The remaining columns exist in
 * the schema without being written by DockModel. TABLENAME is copied into the URI constants and
 * the SQL once, at class initialisation.
 */
package com.jt.powerlauncher.pro.sidebar;

import android.net.Uri;

import com.jt.powerlauncher.pro.DBInfo;

public class ShortcutTable {

	public static String TABLENAME = "shortcut";
	public static String URI_NOTIFY;
	public static String URI_NOTNOTIFY;

	public static final Uri SHORTCUT_CONTENT_URI = Uri.parse("content://"
			+ DBInfo.AUTHORITY + "/" + TABLENAME + "?notify=true");
	static final Uri SHORTCUT_CONTENT_URI_NO_NOTIFICATION = Uri
			.parse("content://" + DBInfo.AUTHORITY + "/"
					+ TABLENAME + "?notify=false");

	static Uri getContentUri(long id, boolean notify) {
		return Uri.parse("content://" + DBInfo.AUTHORITY + "/"
				+ TABLENAME + "/" + id + "?notify=" + notify);
	}

	/**
	 * DockModel always writes null to this column.
	 */
	public static String PARTID = "partid";
	/**
	 * Holds ShortcutInfo.db_id and is the only column DockModel uses to find existing rows.
	 */
	public static String MINDEX = "mindex";

	/**
	 * Text column holding the Intent URI string from Intent.toUri(0).
	 */
	public static String INTENT = "intent";
	public static String UPINTENT = "upintent";
	public static String DOWNINTENT = "downintent";

	public static String UPACTION = "upaction";
	public static String DOWNACTION = "downaction";

	public static String USERICONTYPE = "usericontype";
	/**
	 * DockModel always writes null here, even when an icon package and path are stored.
	 */
	public static String USERICONID = "usericonid";

	public static String USEPACKAGE = "usepackage";
	public static String USERICONPACKAGE = "usericonpackage";
	public static String USERICONPATH = "usericonpath";

	public static String UPINNERACTION = "upinneraction";
	public static String DOWNINNERACTION = "downinneraction";

	// Custom theme name
	public static String THEMENAME = "themename";
	
	// Table creation SQL
	public static String CREATETABLESQL = "create table " + TABLENAME + " ("
			+ PARTID + " numeric" + ", "
			+ MINDEX + " numeric" + ", "
			+ INTENT + " text" + ", "
			+ UPINTENT + " text" + ", " 
			+ DOWNINTENT + " text" + ", "
			+ UPACTION + " text" + ", "+ DOWNACTION + " text" + ", " 
			+ USERICONTYPE + " numeric" + ", "
			+ USEPACKAGE + " text" + ", "
			+ USERICONID + " numeric" + ", " 
			+ USERICONPACKAGE + " text" + ", "
			+ USERICONPATH + " text" + ", "
			+ UPINNERACTION + " numeric" + ", "
			+ DOWNINNERACTION + " numeric" + ", "
			+ THEMENAME + " text" + " )";
	
}
