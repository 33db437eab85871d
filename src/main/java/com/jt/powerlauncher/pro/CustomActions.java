/*
 * Defines two action strings, one to show and one to hide the app list.
 */
package com.jt.powerlauncher.pro;

public class CustomActions {
	public final static String SHOW_ALLAPP = "com.jt.launcher.show.AllApps";
	public final static String HIDE_ALLAPP = "com.jt.launcher.hide.AllApps";
}
