/*
 * Drags items with real touch gestures, from the app drawer to the home screen and between home
 * cells, and checks they survive a restart. itemAt finds a home item by its cell coordinates, and
 * cellCenter turns cell coordinates into the screen point a finger must reach. Page 2 is the home
 * page the launcher starts on, so items dropped without swiping land there.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragDropTest extends LauncherTestSupport {

	/** The view standing in the cell of the home screen, or null. */
	private View itemAt(int screen, int cellX, int cellY) {
		// Matches on the cell coordinates in each child's layout params, not on its pixel
		// position.
		CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(screen);
		for (int i = 0; i < page.getChildCount(); i++) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) page.getChildAt(i).getLayoutParams();
			if (lp.cellX == cellX && lp.cellY == cellY) {
				return page.getChildAt(i);
			}
		}
		return null;
	}

	/** The middle of the cell on the current home screen, as the finger reaches it. */
	private int[] cellCenter(int cellX, int cellY) {
		CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
		int[] xy = new int[2];
		page.getLocationOnScreen(xy);
		// Assumes a grid of 4 by 4 cells inside the padding. With 400 px of content, each cell is
		// 100 px wide, so cell 2 is centred 250 px after the left padding.
		int cellWidth = (page.getWidth() - page.getLeftPadding() - page.getRightPadding()) / 4;
		int cellHeight = (page.getHeight() - page.getTopPadding() - page.getBottomPadding()) / 4;
		return new int[] { xy[0] + page.getLeftPadding() + cellX * cellWidth + cellWidth / 2,
				xy[1] + page.getTopPadding() + cellY * cellHeight + cellHeight / 2 };
	}

	/** The icon at the system's app icon size, and the whole title below it inside the cell. */
	private static void assertIconAndWholeTitleFit(View view) {
		TextView icon = (TextView) view;
		int size = icon.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		assertEquals(size, icon.getCompoundDrawables()[1].getIntrinsicHeight());
		// Zero ellipsised characters on the last line means the title is shown whole.
		assertEquals(0, icon.getLayout().getEllipsisCount(icon.getLineCount() - 1));
		assertTrue(icon.getCompoundPaddingTop() + icon.getLayout().getHeight() <= icon.getHeight());
	}

	@Test
	public void anAppDraggedFromTheDrawerStaysOnTheHomeScreen() {
		ComponentName mail = installApp("com.example.mail", "Mail");
		start();
		All_App_Workspace drawer = openDrawer();
		View icon = ((ViewGroup) drawer.getChildAt(0)).getChildAt(0);
		assertEquals("Mail", ((TextView) icon).getText().toString());
		assertIconAndWholeTitleFit(icon);
		TextView self = (TextView) ((ViewGroup) drawer.getChildAt(0)).getChildAt(1);
		assertEquals("Power Launcher", self.getText().toString());
		// The launcher's own two-word title wraps to two lines and must still fit its cell.
		assertEquals(2, self.getLineCount());
		assertIconAndWholeTitleFit(self);

		longPressAndDrag(center(icon), cellCenter(2, 1));
		assertEquals(View.GONE, drawer.getVisibility());
		// Still listing Mail and the launcher itself.
		assertEquals(2, ((ViewGroup) drawer.getChildAt(0)).getChildCount());
		View item = itemAt(2, 2, 1);
		assertEquals("Mail", ((TextView) item).getText().toString());
		assertIconAndWholeTitleFit(item);

		restart();
		item = itemAt(2, 2, 1);
		assertEquals("Mail", ((TextView) item).getText().toString());
		item.performClick();
		assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	@Test
	public void aHomeItemMovesToAnotherCellAndAFailedDropChangesNothing() {
		installApp("com.example.mail", "Mail");
		start();
		longPressAndDrag(center(((ViewGroup) openDrawer().getChildAt(0)).getChildAt(0)), cellCenter(0, 0));
		View item = itemAt(2, 0, 0);

		// Moving a home item leaves the same view at the new cell and frees the old one.
		longPressAndDrag(center(item), cellCenter(3, 2));
		assertSame(item, itemAt(2, 3, 2));
		assertNull(itemAt(2, 0, 0));
		restart();
		assertEquals("Mail", ((TextView) itemAt(2, 3, 2)).getText().toString());

		// Released over the all-apps button, which takes no drop.
		item = itemAt(2, 3, 2);
		// A failed drop must put the item back where it was and clear its dragging flag.
		longPressAndDrag(center(item), center(launcher.findViewById(R.id.all_apps_button)));
		assertSame(item, itemAt(2, 3, 2));
		assertFalse(((CellLayout.LayoutParams) item.getLayoutParams()).isDragging);
		restart();
		assertTrue(itemAt(2, 3, 2) instanceof TextView);
	}

	@Test
	public void anAppDroppedTwiceFromTheDrawerGivesTwoItemsThatMoveApart() {
		ComponentName mail = installApp("com.example.mail", "Mail");
		installApp("com.example.camera", "Camera");
		start();
		longPressAndDrag(center(((ViewGroup) openDrawer().getChildAt(0)).getChildAt(1)), cellCenter(1, 2));
		int[] middle = center(launcher.getWorkspace());
		// A leftward swipe of 150 px moves to page 3, so the second copy lands there.
		swipe(middle, new int[] { middle[0] - 150, middle[1] });
		longPressAndDrag(center(((ViewGroup) openDrawer().getChildAt(0)).getChildAt(1)), cellCenter(3, 3));

		restart();
		for (View item : new View[] { itemAt(2, 1, 2), itemAt(3, 3, 3) }) {
			assertEquals("Mail", ((TextView) item).getText().toString());
			item.performClick();
			assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
		}
		// The restart returns to page 2, so page 3 is shown first and the snap is given time to
		// finish before dragging from it.
		launcher.getWorkspace().setCurrentScreen(3);
		idle(1000);
		longPressAndDrag(center(itemAt(3, 3, 3)), cellCenter(0, 0));
		restart();
		assertEquals("Mail", ((TextView) itemAt(3, 0, 0)).getText().toString());
		assertEquals("Mail", ((TextView) itemAt(2, 1, 2)).getText().toString());
	}
}
