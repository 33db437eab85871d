/*
 * Builds the view for a folder on a page from a layout resource.
 */
package com.jt.powerlauncher.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A folder on a page: its title under the folder image.
 */
public class FolderIcon extends TextView {
	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, UserFolderInfo folderInfo) {
		// Inflated without attaching, so the caller adds it; the tag lets handlers get the folder
		// info back from the view.
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
		icon.setText(folderInfo.title);
		icon.setTag(folderInfo);
		return icon;
	}
}
