/*
 * Serves the launcher's SQLite database through the ContentProvider interface. DbHelper creates
 * the shortcut, favorites and screen tables and seeds the screen table. Each query, insert, update
 * or delete turns the URI and selection into a table, where clause and arguments through
 * DBInfo.SqlArguments, then runs it on the helper's database. Writes that change rows notify
 * observers of the URI, unless its "notify" parameter is set to something other than "true". The
 * helper is built in onCreate, and the database opens lazily on first use.
 */
package com.jt.powerlauncher.pro.dock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jt.powerlauncher.pro.DBInfo;
import com.jt.powerlauncher.pro.screen.ScreenInfoNew;
import com.jt.powerlauncher.pro.screen.ScreenTable;
import com.jt.powerlauncher.pro.sidebar.ShortcutTable;

public class DockContentProvider extends ContentProvider {

	private static String TAG = "DockContentProvider";
	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Raising the version number from 8 makes the framework call onUpgrade on the next
			// open.
			super(context, "launcher.db", null, 8);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(ShortcutTable.CREATETABLESQL);
			db.execSQL(DBInfo.Favorites.CREATETABLESQL);
			db.execSQL(ScreenTable.CREATETABLESQL);
			// The one screen row: ScreenInfoNew's defaults with five screens, in the table's
			// column order.
			db.execSQL("insert into " + ScreenTable.TABLENAME + " values (?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { ScreenInfoNew.SCREEN_ID, 5, ScreenInfoNew.CURRENT_SCREEN, ScreenInfoNew.HOME_SCREEN,
							ScreenInfoNew.GRID_X_LAND, ScreenInfoNew.GRID_Y_LAND, ScreenInfoNew.GRID_X_PORT, ScreenInfoNew.GRID_Y_PORT });
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i(TAG, "Updating Data");
			// Only the shortcut table is dropped, so its rows are lost on upgrade, and onCreate
			// then runs its full creation sequence.
			db.execSQL("DROP TABLE IF EXISTS " + ShortcutTable.TABLENAME);
			onCreate(db);			
		}
	}
	DbHelper dbHelper;
	@Override
	public boolean onCreate() {
		dbHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Every operation takes its table and where clause from SqlArguments, not from the URI
		// directly.
		final DBInfo.SqlArguments arg = new DBInfo.SqlArguments(uri, selection, selectionArgs);
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(arg.table);

		// The writable handle is used for reads too, so queries and writes share one connection.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final Cursor result = qb.query(db, projection, arg.where, arg.args, null, null, sortOrder);
		// Registering the URI lets the cursor's observers hear about later sendNotify calls on it.
		result.setNotificationUri(getContext().getContentResolver(), uri);
		// The database stays open, here and after every write: the helper shares it, and the
		// cursor is read after this returns.
		return result;
	}

	@Override
	public String getType(Uri uri) {
		final DBInfo.SqlArguments arg = new DBInfo.SqlArguments(uri, null, null);
		// An empty where clause means the URI names a whole table and gets the "dir" type. One
		// that selects rows gets the "item" type.
		return TextUtils.isEmpty(arg.where) ? "vnd.android.cursor.dir/" + arg.table : "vnd.android.cursor.item/" + arg.table;
	}

	private void sendNotify(Uri uri) {
		final String notify = uri.getQueryParameter("notify");
		// A missing parameter counts as "true". For example, "?notify=false" suppresses the change
		// broadcast, and so does any other value.
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final DBInfo.SqlArguments arg = new DBInfo.SqlArguments(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final long rowId = db.insert(arg.table, null, values);
		Uri resultUri;
		// SQLiteDatabase.insert returns -1 on failure, so no URI is returned and no one is
		// notified.
		if (rowId <= 0) {
			resultUri = null;
		} else {
			// For example, row 7 gives the request URI with "/7" appended, and that URI is the one
			// notified.
			resultUri = ContentUris.withAppendedId(uri, rowId);
			sendNotify(resultUri);
		}
		return resultUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final DBInfo.SqlArguments arg = new DBInfo.SqlArguments(uri, selection, selectionArgs);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int count = db.delete(arg.table, arg.where, arg.args);
		// A write that matches no rows stays silent, so observers do not re-query for nothing.
		if (count > 0) 
			sendNotify(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final DBInfo.SqlArguments arg = new DBInfo.SqlArguments(uri, selection, selectionArgs);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int count = db.update(arg.table, values, arg.where, arg.args);
		if (count > 0) 
			sendNotify(uri);
		return count;
	}
}
