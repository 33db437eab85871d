/*
 * Checks the screen preview the launcher opens on a long press of the workspace: that it lists the
 * screens, jumps to one, adds a screen, moves the home screen and deletes a screen. The preview
 * activity is built by hand from the intent the launcher asked to start, and its grid and popup
 * menu are driven directly rather than by touches. Changes are checked again after restart, so
 * they must be stored, not just shown.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest extends LauncherTestSupport {
	private PreivewActivity preview;
	private GridView grid;

	/** Long-presses empty home space and opens what the launcher starts. */
	private void openPreview() {
		int[] empty = center(launcher.getWorkspace());
		touch(MotionEvent.ACTION_DOWN, empty);
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		touch(MotionEvent.ACTION_UP, empty);
		// Robolectric only records the start request, so the preview is built below from that same
		// intent.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PreivewActivity.class.getName(), intent.getComponent().getClassName());
		preview = Robolectric.buildActivity(PreivewActivity.class, intent).setup().get();
		grid = preview.preview_Grid;
		idle(100);
	}

	private void tapTile(int position) {
		// The position doubles as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle(1000);
	}

	/** Long-presses the screen's tile and taps an entry of its menu. */
	private void menu(int position, int entry) {
		// The long-click listener is called directly, and it must show menu_popup, whose content
		// view has to hold the entry id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
		preview.menu_popup.getContentView().findViewById(entry).performClick();
		idle(500);
	}

	/**
	 * Writes a shortcut at cell (1, 1) of the given screen straight to the database; the running
	 * launcher does not show it until restart.
	 */
	private void saveItem(ComponentName app, int screen) {
		ShortcutInfo info = new ShortcutInfo();
		info.intent = new Intent(Intent.ACTION_MAIN).setComponent(app);
		info.title = app.getPackageName();
		info.screen = screen;
		info.cellX = 1;
		info.cellY = 1;
		LauncherModel.saveItemInDatabase(launcher, info);
	}

	@Test
	public void previewShowsEveryScreenAndJumpsToOne() {
		start();
		openPreview();
		// Five screens give six tiles; the test below shows that the last tile adds a screen.
		assertEquals(6, grid.getAdapter().getCount());
		tapTile(3);
		assertTrue(preview.isFinishing());
		assertEquals(3, launcher.getWorkspace().getCurrentScreen());
	}

	@Test
	public void addedScreenAndNewHomeScreenAreKept() {
		start();
		openPreview();
		tapTile(5);
		// Tapping tile 5, the last one, grows the workspace from 5 to 6 screens and the grid from
		// 6 to 7 tiles.
		assertEquals(6, launcher.getWorkspace().getChildCount());
		assertEquals(7, grid.getAdapter().getCount());
		menu(4, R.id.img_home);
		restart();
		assertEquals(6, launcher.getWorkspace().getChildCount());
		// The screen made home on tile 4 is the one the new launcher opens on.
		assertEquals(4, launcher.getWorkspace().getCurrentScreen());
	}

	@Test
	public void deletedScreenTakesItsItemsAndLaterScreensMoveDown() {
		start();
		saveItem(installApp("com.example.one", "One"), 1);
		saveItem(installApp("com.example.two", "Two"), 2);
		openPreview();
		// Deleting tile 1 takes app One with it; app Two moves from screen 2 to screen 1, and the
		// old screen 3, now 2, stays empty, as checked after restart.
		menu(1, R.id.img_delete);
		assertEquals(4, launcher.getWorkspace().getChildCount());

		restart();
		assertEquals(4, launcher.getWorkspace().getChildCount());
		CellLayout first = (CellLayout) launcher.getWorkspace().getChildAt(1);
		assertEquals(1, first.getChildCount());
		assertEquals("com.example.two", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals(0, ((CellLayout) launcher.getWorkspace().getChildAt(2)).getChildCount());
		// Home screen 2 was after the deleted screen: it is screen 1 now.
		assertEquals(1, launcher.getWorkspace().getCurrentScreen());
	}
}
