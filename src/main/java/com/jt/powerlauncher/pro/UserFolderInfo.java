/*
 * Sets item type 2, the folder type in ItemInfo's numbering.
 */
package com.jt.powerlauncher.pro;

/**
 * A folder that the user made.
 */
class UserFolderInfo extends FolderInfo {
	UserFolderInfo() {
		itemType = 2;
	}
}
