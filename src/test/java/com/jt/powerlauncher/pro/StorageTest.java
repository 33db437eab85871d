/*
 * Checks the shortcut and screen storage directly, without a running launcher. The dock and
 * sidebar DockModel classes both write shortcuts keyed by mindex, and the test reads back what
 * they saved; the content provider is called through the ContentResolver to check notification,
 * MIME types and URIs it refuses. ScreenModel is checked for the row a fresh install has and for
 * updates taken from the ScreenInfoNew statics.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.jt.powerlauncher.pro.screen.ScreenInfoNew;
import com.jt.powerlauncher.pro.screen.ScreenModel;
import com.jt.powerlauncher.pro.sidebar.ShortcutTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StorageTest extends LauncherTestSupport {
	/**
	 * The shortcut table's content URI as text, so tests can add a query or extra path segments.
	 */
	private static final String TABLE = "content://com.jt.powerlauncher.pro.settings/shortcut";

	/**
	 * db_id carries the index, and the models store it as mindex, which is the key rows reads
	 * back.
	 */
	private static ShortcutInfo shortcut(int index, String uri) {
		ShortcutInfo info = new ShortcutInfo();
		info.db_id = index;
		info.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		return info;
	}

	/** mindex to the intent stored for it, one row each. */
	private static HashMap<Integer, String> rows(Cursor c) {
		HashMap<Integer, String> rows = new HashMap<Integer, String>();
		while (c.moveToNext()) {
			// put returns the earlier value for a key, so the null check fails if two rows share a
			// mindex.
			assertEquals(null, rows.put(c.getInt(c.getColumnIndexOrThrow(ShortcutTable.MINDEX)),
					c.getString(c.getColumnIndexOrThrow(ShortcutTable.INTENT))));
		}
		c.close();
		return rows;
	}

	@Test
	public void bothDockModelsAddUpdateAndLoadShortcuts() {
		com.jt.powerlauncher.pro.dock.DockModel.SetContext(RuntimeEnvironment.getApplication());
		com.jt.powerlauncher.pro.dock.DockModel.addShortcutInDB(shortcut(1, "tel:1"));
		com.jt.powerlauncher.pro.dock.DockModel.addShortcutInDB(shortcut(2, "tel:2"));
		// A second add for index 2 replaces the row rather than adding one: two rows remain, and
		// index 2 holds tel:22.
		com.jt.powerlauncher.pro.dock.DockModel.addShortcutInDB(shortcut(2, "tel:22"));
		HashMap<Integer, String> rows = rows(com.jt.powerlauncher.pro.dock.DockModel.loadShortcuts());
		assertEquals(2, rows.size());
		// toURI() gives the same text as toUri(0), the form the stored intent is compared with.
		assertEquals(shortcut(1, "tel:1").intent.toURI(), rows.get(1));
		assertEquals(shortcut(2, "tel:22").intent.toURI(), rows.get(2));

		com.jt.powerlauncher.pro.sidebar.DockModel.SetContext(RuntimeEnvironment.getApplication());
		com.jt.powerlauncher.pro.sidebar.DockModel.addShortcutInDB(shortcut(3, "tel:3"));
		ShortcutInfo updated = shortcut(3, "tel:33");
		updated.iconResource = Intent.ShortcutIconResource.fromContext(RuntimeEnvironment.getApplication(), R.drawable.icon);
		com.jt.powerlauncher.pro.sidebar.DockModel.updateShortcutInDB(updated);
		rows = rows(com.jt.powerlauncher.pro.sidebar.DockModel.loadShortcuts());
		// Three rows, not one: the sidebar model reads the same table the dock model filled, so
		// indexes 1, 2 and 3 are all there.
		assertEquals(3, rows.size());
		// Setting an icon resource does not change the stored intent text for index 3.
		assertEquals(updated.intent.toUri(0), rows.get(3));
	}

	@Test
	public void providerNotifiesOnRequestAndNamesTypesAndRefusesOtherUris() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(ShortcutTable.MINDEX, 7);
		Uri row = cr.insert(ShortcutTable.SHORTCUT_CONTENT_URI, values);
		// A plain insert notifies observers once.
		assertEquals(1, shadowOf(cr).getNotifiedUris().size());
		// A cursor is still read after a later write.
		Cursor one = cr.query(row, null, null, null, null);
		cr.insert(Uri.parse(TABLE + "?notify=false"), values);
		// With notify=false the insert adds a row but the notified count stays at 1.
		assertEquals(1, shadowOf(cr).getNotifiedUris().size());
		assertEquals(1, one.getCount());
		one.close();

		// The table URI gets the directory type and a row URI the item type.
		assertEquals("vnd.android.cursor.dir/shortcut", cr.getType(Uri.parse(TABLE)));
		assertEquals("vnd.android.cursor.item/shortcut", cr.getType(row));
		try {
			// A URI with two segments after the table matches neither form, and the provider
			// throws IllegalArgumentException.
			cr.query(Uri.parse(TABLE + "/1/2"), null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void screenRowExistsOnAFreshInstallAndKeepsItsUpdates() {
		ScreenModel.SetContext(RuntimeEnvironment.getApplication());
		// On a fresh database slot 1 reads as empty and slot 2 does not.
		assertTrue(ScreenModel.isEmptySlot(1));
		assertFalse(ScreenModel.isEmptySlot(2));

		ScreenInfoNew.TOTAL_SCREEN = 7;
		ScreenInfoNew.HOME_SCREEN = 3;
		// updateScreenInDB takes its values from the statics set just above, so they must be set
		// before the call.
		ScreenModel.updateScreenInDB();
		Cursor c = ScreenModel.loadData();
		// Still one row: the update rewrites the screen row instead of adding another.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(7, c.getInt(c.getColumnIndexOrThrow("totalscreens")));
		assertEquals(3, c.getInt(c.getColumnIndexOrThrow("homescreen")));
		c.close();
	}
}
