/*
 * Shows a grid of quarter-size snapshots of the launcher's workspace screens, followed by one
 * extra tile with an add icon. Tapping a screen tile jumps the workspace to it, and tapping the
 * add tile appends a screen and its snapshot. onCreate renders each screen into a bitmap and hands
 * the list to PreviewAdapter. A long-press records selected_screen and opens a popup, and
 * deleteScreen and setHomeScreen then act on that index. The static mLauncher must be set before
 * the activity starts.
 */
package com.jt.powerlauncher.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jt.powerlauncher.pro.screen.ScreenInfoNew;
import com.jt.powerlauncher.pro.screen.ScreenModel;

import java.util.ArrayList;
import java.util.List;

public class PreivewActivity extends Activity {
	PreviewAdapter	Preview_Adapter;
	public static Launcher	mLauncher;
	Workspace		mWorkspace;
	/**
	 * Preview_Adapter reads this same list, so changes here show after notifyDataSetChanged; the
	 * last entry is the add tile.
	 */
	List<Bitmap>	Preview_Bitmaps;
	GridView		preview_Grid;
	/**
	 * Index picked by the last long-press; deleteScreen resets it to -1 so the menu actions do
	 * nothing until the next pick.
	 */
	int				selected_screen	= 2;
	PopupWindow		menu_popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWorkspace = mLauncher.getWorkspace();
		// Create Bitmaps for the count of screens
		int end = mWorkspace.getChildCount();
		Preview_Bitmaps = new ArrayList<Bitmap>();

		// Screen 0 sets the thumbnail size for every tile, so the workspace needs at least one
		// screen.
		CellLayout cell = (CellLayout) mWorkspace.getChildAt(0);
		int width = cell.getWidth();
		int height = cell.getHeight();

		int sWidth = width / 4;
		int sHeight = height / 4;

		// The scale maps a full screen onto a tile: a 480x800 screen gives 120x200 tiles and a
		// factor of 0.25 each way.
		float scalex = (float) sWidth / width;
		float scaley = (float) sHeight / height;

		// Runs one step past the last screen; that extra bitmap gets the centered add icon instead
		// of a screen drawing.
		for (int i = 0; i < (end + 1); i++) {
			Bitmap bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
			if (i < end) {
				CellLayout cell1 = (CellLayout) mWorkspace.getChildAt(i);
				Canvas c = new Canvas(bitmap);
				c.scale(scalex, scaley);
				cell1.dispatchDraw(c);
				Preview_Bitmaps.add(bitmap);
			} else {
				Canvas c = new Canvas(bitmap);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.add_icon);
				// Offsets are half the leftover space: a 120-wide tile and a 48-wide icon put the
				// icon's left edge at 36.
				c.drawBitmap(bmp, (sWidth - bmp.getWidth()) / 2, (sHeight - bmp.getHeight()) / 2, new Paint());
				Preview_Bitmaps.add(bitmap);
			}
		}

		Preview_Adapter = new PreviewAdapter(this, 0, 0, Preview_Bitmaps);
		preview_Grid = new GridView(this);
		preview_Grid.setColumnWidth(sWidth);
		preview_Grid.setNumColumns(GridView.AUTO_FIT);
		preview_Grid.setScrollContainer(true);
		preview_Grid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		preview_Grid.setSelector(R.drawable.preview_grid_selector);
		preview_Grid.setAdapter(Preview_Adapter);
		preview_Grid.setSelection(mWorkspace.getCurrentScreen());
		preview_Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Tiles 0 to count-1 are screens, so a position equal to the screen count is the
				// add tile.
				if (mWorkspace.getChildCount() == position) {
					mWorkspace.AddScreen();
					mWorkspace.setOnLongClickListener(mLauncher);
					mWorkspace.setDragController(mLauncher.mDragController);
					mWorkspace.setLauncher(mLauncher);

					CellLayout	cell			= (CellLayout) mWorkspace.getChildAt(mWorkspace.getChildCount() - 1);
					// Size comes from the screen before the new one, which has already been laid
					// out.
					int			width			= mWorkspace.getChildAt(mWorkspace.getChildCount() -2).getWidth();
					int			height			= mWorkspace.getChildAt(mWorkspace.getChildCount() -2).getHeight();
					int			sWidth			= width / 4;
					int			sHeight			= height / 4;
					float		scalex			= (float) sWidth / width;
					float		scaley			= (float) sHeight / height;
					Bitmap		bitmap			= Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
					Canvas		c				= new Canvas(bitmap);
					c.scale(scalex, scaley);
					cell.dispatchDraw(c);
					// Inserting before the last entry keeps the add tile at the end; the grid then
					// selects the add tile, whose index equals the new screen count.
					Preview_Bitmaps.add(Preview_Bitmaps.size() - 1, bitmap);
					Preview_Adapter.notifyDataSetChanged();
					preview_Grid.setSelection(mWorkspace.getChildCount());
				} else {
					// A screen tile moves the workspace to that screen and closes the preview.
					mWorkspace.snapToScreen(position);
					finish();

				}
			}
		});
		preview_Grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long id) {

				// The add tile gets no menu, but returning true still consumes the long-press so
				// no click follows.
				if (mWorkspace.getChildCount() != position) {
					LayoutInflater layoutInflater = LayoutInflater.from(PreivewActivity.this);
					selected_screen = position;
					menu_popup = new PopupWindow(PreivewActivity.this);
					menu_popup.setContentView(layoutInflater.inflate(R.layout.previewmenu, null));
					float	scale		= mLauncher.getResources().getDisplayMetrics().density;
					// Popup size is 110 by 70 dp in pixels; at density 1.5 that is 165 by 105.
					menu_popup.setWidth((int) (110 * scale));
					menu_popup.setHeight((int) (70 * scale));
					menu_popup.setAnimationStyle(R.style.AnimationPreview);
					menu_popup.setOutsideTouchable(true);
					menu_popup.setFocusable(true);
					menu_popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// x centers the popup on the tile; y puts the popup's top a quarter of its
					// height above the tile's vertical middle.
					int x = v.getLeft() + v.getWidth() / 2 - menu_popup.getWidth() / 2;
					int y = v.getTop() + v.getHeight() / 2 - menu_popup.getHeight() / 4;
					menu_popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
				}
				return true;
			}

		});
		setContentView(preview_Grid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees every snapshot, including the add tile, once the activity ends.
		for (int i = 0; i < Preview_Bitmaps.size(); i++)
			Preview_Bitmaps.get(i).recycle();
	}

	public void deleteScreen(View v) {
		menu_popup.dismiss();
		// totalscreens is the last valid screen index; requiring it to be at least 1 keeps the
		// final screen from being deleted.
		int totalscreens = mWorkspace.getChildCount() - 1;
		if (selected_screen >= 0 && selected_screen <= totalscreens && totalscreens >= 1) {
			// Home and current indices shift down when the deleted screen is at or before them:
			// with home at 2, deleting screen 1 makes it 1, and deleting screen 0 with home at 0
			// clamps -1 back to 0.
			if (selected_screen <= ScreenInfoNew.HOME_SCREEN) {
				ScreenInfoNew.HOME_SCREEN--;
				if (ScreenInfoNew.HOME_SCREEN < 0)
					ScreenInfoNew.HOME_SCREEN = 0;
			}
			if (selected_screen <= ScreenInfoNew.CURRENT_SCREEN) {
				ScreenInfoNew.CURRENT_SCREEN--;
				if (ScreenInfoNew.CURRENT_SCREEN < 0)
					ScreenInfoNew.CURRENT_SCREEN = 0;
			}
			// The view, its thumbnail at the same index and the screen count are removed together
			// before the screen info is saved and that index's stored contents are dropped.
			mWorkspace.removeViewAt(selected_screen);
			Preview_Bitmaps.remove(selected_screen);
			Preview_Adapter.notifyDataSetChanged();
			ScreenInfoNew.TOTAL_SCREEN--;
			ScreenModel.updateScreenInDB();
			LauncherModel.deleteScreebContentsFromDatabase(this.getApplicationContext(), selected_screen);
			selected_screen = -1;

		}

	}

	public void setHomeScreen(View v) {
		// Only a screen index, not the add tile, can become home; the popup stays open when the
		// index is out of range.
		if (selected_screen >= 0 && selected_screen < mWorkspace.getChildCount()) {
			ScreenInfoNew.HOME_SCREEN = (short) selected_screen;
			ScreenModel.updateScreenInDB();
			menu_popup.dismiss();

		}
	}

	public void setWorkspace(Workspace workspace) {
		mWorkspace = workspace;
	}

	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	/**
	 * Shows each bitmap in an ImageView; the resource ids passed in are 0 because getView builds
	 * its own views.
	 */
	class PreviewAdapter extends ArrayAdapter<Bitmap> {
		Context	ctx;

		public PreviewAdapter(Context context, int resource, int textViewResourceId,
				List<Bitmap> objects) {
			super(context, resource, textViewResourceId, objects);
			ctx = context;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			// Reuses the recycled view when there is one, otherwise makes a new ImageView.
			ImageView img = (ImageView) cv;
			if (img == null || !(img instanceof ImageView))
				img = new ImageView(ctx);

			img.setBackgroundResource(R.drawable.preview_background);

			img.setImageBitmap(getItem(position));
			return img;
		}

	}
}
