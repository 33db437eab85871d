/*
 * Extends ItemInfo with a folder's display title and an opened flag.
 */
package com.jt.powerlauncher.pro;

class FolderInfo extends ItemInfo {

	CharSequence title;

	boolean opened;

}
