/*
 * Holds what a home item needs to show and start, and copies items dropped from the drawer.
 */
package com.jt.powerlauncher.pro;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An item that starts an intent. db_id is the item's row: in the dock tables its slot, on the
 * home screens its row in the favorites table (0 while unsaved).
 */
public class ShortcutInfo extends ItemInfo {
	public int db_id;
	public Intent intent;
	public Intent.ShortcutIconResource iconResource;
	CharSequence title;
	Bitmap iconBitmap;

	public ShortcutInfo() {
		// Type 1, a shortcut.
		itemType = 1;
	}

	/** Copies an app out of the drawer's list. */
	public ShortcutInfo(ApplicationInfo info) {
		title = info.title;
		// A new Intent, so flags later added to this item's intent do not reach the drawer's; the
		// icon bitmap is shared.
		intent = new Intent(info.intent);
		iconBitmap = info.iconBitmap;
	}

	/** Copies an item out of the drawer, so that each drop places one of its own. */
	public ShortcutInfo(ShortcutInfo info) {
		title = info.title;
		intent = new Intent(info.intent);
		iconBitmap = info.iconBitmap;
	}
}
