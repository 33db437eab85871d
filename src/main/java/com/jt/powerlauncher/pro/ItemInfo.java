/*
 * Base for every placeable item; its defaults mean not yet placed and one cell in size.
 */
package com.jt.powerlauncher.pro;

/**
 * Something that can stand on a page: its type (0 application, 1 shortcut, 2 folder), where it
 * came from (container -1 is the app drawer's list) and the cell it occupies.
 */
class ItemInfo {
	int itemType;
	long container = -1;
	int screen = -1;
	int cellX = -1;
	int cellY = -1;
	int spanX = 1;
	int spanY = 1;
}
