/*
 * Builds the home UI in onCreate. It wires the workspace and drawer to one DragController, reads
 * the screen settings row into ScreenInfoNew, adds that many pages, puts the saved items on them
 * and fills the drawer. Every touch passes through the DragController first, and long clicks on
 * home pages start a drag or the preview. A broadcast receiver opens or closes the drawer and
 * reloads its apps when packages change. mWorkspaceLoading stays true until onCreate finishes,
 * which blocks long clicks.
 */
package com.jt.powerlauncher.pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jt.powerlauncher.pro.screen.ScreenInfoNew;
import com.jt.powerlauncher.pro.screen.ScreenModel;
import com.jt.powerlauncher.pro.screen.ScreenTable;

/**
 * The home activity: the home screens, the app drawer over them and the drag between the two.
 */
public class Launcher extends Activity implements View.OnLongClickListener, AllAppsView.Watcher {
	/**
	 * Shared by the workspace, the drawer and dispatchTouchEvent; created before setContentView.
	 */
	DragController mDragController;
	private Workspace mWorkspace;
	private All_App_Workspace mAllAppsGrid;
	private View mAllAppsButton;
	/** True while the screens and their items are being put up. */
	private boolean mWorkspaceLoading = true;

	/**
	 * Registered twice in onCreate, for the drawer actions and for package changes, and
	 * unregistered once in onDestroy.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (CustomActions.SHOW_ALLAPP.equals(intent.getAction())) {
				mAllAppsGrid.zoom(1f, true);
			} else if (CustomActions.HIDE_ALLAPP.equals(intent.getAction())) {
				closeAllApps(true);
			} else {
				// A package was added, removed or changed.
				mAllAppsGrid.setApps(LauncherModel.loadAllApps(Launcher.this));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDragController = new DragController(this);
		setContentView(R.layout.launcher);
		mWorkspace = (Workspace) findViewById(R.id.workspace);
		mAllAppsGrid = (All_App_Workspace) findViewById(R.id.all_apps_view);
		mAllAppsButton = findViewById(R.id.all_apps_button);

		mWorkspace.setLauncher(this);
		mWorkspace.setDragController(mDragController);
		mWorkspace.setOnLongClickListener(this);
		// The workspace is the only drop target this activity registers, so a drop anywhere else
		// ends the drag as a failure.
		mDragController.addDropTarget(mWorkspace);
		mAllAppsGrid.setLauncher(this);
		mAllAppsGrid.setDragController(mDragController);
		mAllAppsGrid.setOnLongClickListener(mAllAppsGrid);
		mAllAppsGrid.setAllAppControlPannel((RelativeLayout) findViewById(R.id.RelativeLayout_AllAppControls));
		mAllAppsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mAllAppsGrid.zoom(1f, true);
			}
		});

		// ScreenModel needs its context before loadScreenInfo reads the row.
		ScreenModel.SetContext(getApplicationContext());
		loadScreenInfo();
		// AddScreen counts the screens again as it builds them.
		final int screens = ScreenInfoNew.TOTAL_SCREEN;
		// Example: a saved count of 3 adds 3 pages, and each added page also saves the count back.
		for (int i = 0; i < screens; i++) {
			mWorkspace.AddScreen();
		}
		// The pages exist by now, so the home screen index can be shown.
		mWorkspace.setCurrentScreen(ScreenInfoNew.HOME_SCREEN);
		for (ShortcutInfo item : LauncherModel.loadWorkspaceItems(this)) {
			// Items saved for a screen that no longer exists are not shown, but their rows stay.
			if (item.screen >= 0 && item.screen < mWorkspace.getChildCount()) {
				View view = createShortcut(item);
				view.setOnLongClickListener(this);
				mWorkspace.addInScreen(view, item.screen, item.cellX, item.cellY, 1, 1, false);
			}
		}
		mAllAppsGrid.setApps(LauncherModel.loadAllApps(this));

		IntentFilter actions = new IntentFilter(CustomActions.SHOW_ALLAPP);
		actions.addAction(CustomActions.HIDE_ALLAPP);
		registerReceiver(mReceiver, actions, Context.RECEIVER_EXPORTED);
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI, so the filter must name that scheme or they
		// never match.
		packages.addDataScheme("package");
		registerReceiver(mReceiver, packages, Context.RECEIVER_EXPORTED);
		// Only now are long clicks let through.
		mWorkspaceLoading = false;
	}

	/** Reads the screen row into ScreenInfoNew. */
	private void loadScreenInfo() {
		Cursor c = ScreenModel.loadData();
		// With no row, ScreenInfoNew keeps whatever values it already holds.
		if (c.moveToFirst()) {
			ScreenInfoNew.SCREEN_ID = c.getShort(c.getColumnIndexOrThrow(ScreenTable.SCREENID));
			ScreenInfoNew.TOTAL_SCREEN = c.getShort(c.getColumnIndexOrThrow(ScreenTable.TOTALSCREENS));
			ScreenInfoNew.CURRENT_SCREEN = c.getShort(c.getColumnIndexOrThrow(ScreenTable.CURRENTSCREEN));
			ScreenInfoNew.HOME_SCREEN = c.getShort(c.getColumnIndexOrThrow(ScreenTable.HOMESCREEN));
			ScreenInfoNew.GRID_X_LAND = c.getShort(c.getColumnIndexOrThrow(ScreenTable.GRIDXLAND));
			ScreenInfoNew.GRID_Y_LAND = c.getShort(c.getColumnIndexOrThrow(ScreenTable.GRIDYLAND));
			ScreenInfoNew.GRID_X_PORT = c.getShort(c.getColumnIndexOrThrow(ScreenTable.GRIDXPORT));
			ScreenInfoNew.GRID_Y_PORT = c.getShort(c.getColumnIndexOrThrow(ScreenTable.GRIDYPORT));
		}
		c.close();
	}

	@Override
	protected void onDestroy() {
		// Drops both filters, as they share one receiver.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/** Drags follow the finger over everything else. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The controller sees every event first, so it records each DOWN; while a drag runs it
		// consumes the events and the views get none.
		return mDragController.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	public Workspace getWorkspace() {
		return mWorkspace;
	}

	boolean isWorkspaceLocked() {
		return mWorkspaceLoading;
	}

	/** An icon view showing the item's title and icon, tagged with it; a tap starts it. */
	View createShortcut(int layoutResId, ViewGroup parent, final ShortcutInfo info) {
		TextView view = (TextView) LayoutInflater.from(this).inflate(layoutResId, parent, false);
		// The icon goes above the title at its own size.
		view.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.iconBitmap), null, null);
		view.setText(info.title);
		view.setTag(info);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click launches the item's own Intent object, which startActivitySafely
				// changes.
				startActivitySafely(info.intent, info);
			}
		});
		return view;
	}

	View createShortcut(ShortcutInfo info) {
		// The current page is only the parent for inflation; the view is not added to it here.
		return createShortcut(R.layout.application, (ViewGroup) mWorkspace.getChildAt(mWorkspace.getCurrentScreen()), info);
	}

	void startActivitySafely(Intent intent, Object tag) {
		// Adds the flag to the caller's Intent itself, not to a copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException | SecurityException e) {
			// A missing or forbidden activity shows a short message instead of ending the app.
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	void closeAllApps(boolean animated) {
		// The workspace is made visible before the drawer starts closing, so it is already there
		// behind the animation.
		mWorkspace.setVisibility(View.VISIBLE);
		mAllAppsGrid.zoom(0f, animated);
	}

	/** The drawer reports 1 when fully open and 0 when closed; the home screens hide behind it. */
	public void zoomed(float zoom) {
		// Any value below 1, as during an animation, keeps the home screens and the button
		// visible.
		mWorkspace.setVisibility(zoom == 1f ? View.GONE : View.VISIBLE);
		mAllAppsButton.setVisibility(zoom == 1f ? View.GONE : View.VISIBLE);
	}

	/**
	 * On a home item: drag it. On empty home space: the screen preview.
	 */
	public boolean onLongClick(View v) {
		if (isWorkspaceLocked()) {
			return false;
		}
		// A long click on an item comes from its view, whose parent is the page holding the
		// CellInfo tag.
		View page = v instanceof CellLayout ? v : (View) v.getParent();
		CellLayout.CellInfo cellInfo = (CellLayout.CellInfo) page.getTag();
		if (cellInfo.cell == null) {
			// The preview reaches the launcher through this static field.
			PreivewActivity.mLauncher = this;
			startActivity(new Intent(this, PreivewActivity.class));
		} else {
			// The drag starts from the cell recorded at the last DOWN.
			mWorkspace.startDrag(cellInfo);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.menu_about, 0, R.string.str_about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_about) {
			startActivity(new Intent(this, aboutactivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
