/*
 * Intent action strings for showing or hiding the all-apps drawer.
 */
package com.jt.powerlauncher.pro.sidebar;

public class CustomActions {
	
	public static final String HIDE_ALLAPP = "com.jt.androidsevenpro.hide.AllApps";
	public static final String SHOW_ALLAPP = "com.jt.androidsevenpro.show.AllApps";
	

}
