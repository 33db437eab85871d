/*
 * Mutable static shorts holding the screen settings that ScreenModel.updateScreenInDB writes into
 * the record whose screenid equals SCREEN_ID.
 */
package com.jt.powerlauncher.pro.screen;

public class ScreenInfoNew {
	
	public static short SCREEN_ID = 1;
	public static short TOTAL_SCREEN = 0; 
	public static short CURRENT_SCREEN = 2;
	public static short HOME_SCREEN = 2;
	public static short GRID_X_LAND = 4;
	public static short GRID_Y_LAND = 4;
	public static short GRID_X_PORT = 4;
	public static short GRID_Y_PORT = 4;

}
