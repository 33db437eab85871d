/*
 * Holds the names that the settings provider and LauncherModel share for the home-items table, and
 * turns a provider URI into the table, selection and arguments of a database call.
 */
package com.jt.powerlauncher.pro;

import android.net.Uri;

/**
 * The launcher database's home-items table, and how the settings provider reads its URIs.
 */
public class DBInfo {
	public static final String AUTHORITY = "com.jt.powerlauncher.pro.settings";

	/** The items on the home screens. */
	public static final class Favorites {
		public static final String TABLENAME = "favorites";
		/**
		 * The notify query parameter is not a path segment, so SqlArguments still sees the single
		 * segment favorites.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLENAME + "?notify=true");

		public static final String ID = "_id";
		public static final String TITLE = "title";
		public static final String INTENT = "intent";
		public static final String ITEMTYPE = "itemtype";
		public static final String SCREEN = "screen";
		public static final String CELLX = "cellx";
		public static final String CELLY = "celly";

		/**
		 * _id is an integer primary key, so SQLite makes it the rowid, which lets SqlArguments
		 * select one row with rowid=?.
		 */
		public static final String CREATETABLESQL = "create table " + TABLENAME + " ("
				+ ID + " integer primary key, "
				+ TITLE + " text, "
				+ INTENT + " text, "
				+ ITEMTYPE + " integer, "
				+ SCREEN + " integer, "
				+ CELLX + " integer, "
				+ CELLY + " integer)";
	}

	/**
	 * Table, selection and arguments for a provider URI: content://authority/table names the
	 * table, content://authority/table/row one row of it. Any other shape is refused.
	 */
	public static class SqlArguments {
		public final String table;
		public final String where;
		public final String[] args;

		public SqlArguments(Uri url, String where, String[] args) {
			if (url.getPathSegments().size() == 1) {
				this.table = url.getPathSegments().get(0);
				this.where = where;
				this.args = args;
			} else if (url.getPathSegments().size() == 2) {
				this.table = url.getPathSegments().get(0);
				this.where = "rowid=?";
				this.args = new String[] { url.getPathSegments().get(1) };
			} else {
				throw new IllegalArgumentException("Invalid URI: " + url);
			}
		}

		/**
		 * Only the table form is accepted, with no selection.
		 */
		public SqlArguments(Uri url) {
			if (url.getPathSegments().size() != 1) {
				throw new IllegalArgumentException("Invalid URI: " + url);
			}
			this.table = url.getPathSegments().get(0);
			this.where = null;
			this.args = null;
		}
	}
}
