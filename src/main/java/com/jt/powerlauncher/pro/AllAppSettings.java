/*
 * Holds two mutable static fields, a custom-background switch and image path, readable and
 * writable from anywhere.
 */
package com.jt.powerlauncher.pro;

public class AllAppSettings {
	static public boolean EnableCutomBg = false;
	static public String BGPath = "";
}
