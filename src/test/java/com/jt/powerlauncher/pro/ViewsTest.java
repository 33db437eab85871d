/*
 * Checks custom views on their own, each built from a plain Activity and a 100 by 100 dip
 * attribute set. Icon3D and ScrollImageView3d animate from background timing, so those tests sleep
 * on the test thread and read private fields through reflection, and detach and reattach each view
 * to check that its animation stops and resumes. ScrollImageView3d's worker is controlled through
 * its public Threadwait and ThreadDirection fields and reports screens through its listener into a
 * blocking queue. WindowsIcon and Icon3D's inner WindowsIcon must both shorten a long label to 80
 * px.
 */
package com.jt.powerlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jt.FileBrowserSeven.Icon3D;
import com.jt.FileBrowserSeven.WindowsIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets a new Activity.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final AttributeSet attrs = Robolectric.buildAttributeSet()
			.addAttribute(android.R.attr.layout_width, "100dip")
			.addAttribute(android.R.attr.layout_height, "100dip").build();

	private static Bitmap draw(android.view.View view) {
		// Every draw uses a 110 by 155 bitmap, the size the label test sets on its icons.
		Bitmap bitmap = Bitmap.createBitmap(110, 155, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void icon3DDrawsItsIconTurning() throws Exception {
		Icon3D icon = new Icon3D(activity, attrs);
		icon.PrePareSize(null, 100, 100);
		// Sized but with no icon set, the center pixel is black.
		assertEquals(Color.BLACK, draw(icon).getPixel(50, 50));

		icon.SetIconResourceID(R.drawable.icon);
		Bitmap first = draw(icon);
		Thread.sleep(200);
		Bitmap later = draw(icon);
		assertTrue(first.getPixel(50, 50) != Color.BLACK || later.getPixel(50, 50) != Color.BLACK);
		// Two draws 200 ms apart must differ, which shows the icon changes with time alone.
		assertFalse(first.sameAs(later));

		// Detached, it stops turning; attached again, it turns again.
		activity.setContentView(icon);
		// Idling the looper lets the attach finish before the view is removed again.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) icon.getParent()).removeView(icon);
		Thread.sleep(50);
		Object angle = ReflectionHelpers.getField(icon, "mDragPercentage");
		Thread.sleep(100);
		// A value read 50 ms after detaching must still hold 100 ms later, so the turning has
		// stopped.
		assertEquals(angle, ReflectionHelpers.getField(icon, "mDragPercentage"));
		activity.setContentView(icon);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
		assertFalse(angle.equals(ReflectionHelpers.getField(icon, "mDragPercentage")));
	}

	/** Draws the icon 110x155 and returns the label it drew, which must fit its 80 px. */
	private static String shortenedLabel(TextView icon) {
		icon.setText("Documents and Settings");
		ReflectionHelpers.callInstanceMethod(icon, "setWidth", ReflectionHelpers.ClassParameter.from(int.class, 110));
		ReflectionHelpers.callInstanceMethod(icon, "setHeight", ReflectionHelpers.ClassParameter.from(int.class, 155));
		draw(icon);
		String label = ReflectionHelpers.getField(icon, "mText");
		Paint paint = new Paint();
		paint.setTextSize(icon.getTextSize());
		// The label is measured with a Paint at the icon's own text size, so the width check uses
		// the size the icon drew with.
		assertTrue(paint.measureText(label) <= 80);
		return label;
	}

	@Test
	public void windowsIconsShortenTheLabelToFit() {
		String label = shortenedLabel(new WindowsIcon(activity, attrs));
		// The shortened label must end with ".." and be a leading part of the full text, such as
		// "Docume..".
		assertTrue(label, label.endsWith("..") && "Documents and Settings".startsWith(label.substring(0, label.length() - 2)));
		Icon3D outer = new Icon3D(activity, attrs);
		// The WindowsIcon inner to Icon3D must shorten the label exactly as the top-level
		// WindowsIcon does.
		assertEquals(label, shortenedLabel(outer.new WindowsIcon(activity, attrs)));
	}

	/** The thread marks itself waiting just after it reports. */
	private static void awaitWaiting(ScrollImageView3d view) throws InterruptedException {
		// Polls about once a millisecond for up to 1000 tries, and returns without failing if the
		// flag never turns true.
		for (int i = 0; i < 1000 && !view.Threadwait; i++) {
			Thread.sleep(1);
		}
	}

	@Test
	public void scrollImageView3dReportsTheScreenWhenItsStepEnds() throws Exception {
		// A new view waits; asked, it runs one step to the right: 90 degrees, screen -1.
		ScrollImageView3d view = new ScrollImageView3d(activity, attrs);
		final LinkedBlockingQueue<Integer> screens = new LinkedBlockingQueue<Integer>();
		view.SetOnScreenChangeListner(new ScrollImageView3d.OnScreenChangeListner() {
			public void OnScreenChanged(int number) {
				screens.add(number);
			}
		});
		view.setBitmapLeft(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		view.setBitmapRight(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Until Threadwait is cleared, the worker reports nothing, so the poll times out with
		// null.
		assertNull(screens.poll(1, TimeUnit.SECONDS));
		view.Threadwait = false;
		assertEquals(Integer.valueOf(-1), screens.poll(10, TimeUnit.SECONDS));
		awaitWaiting(view);
		view.ThreadDirection = view.DIRECTION_LEFT;
		view.Threadwait = false;
		// A left step moves one screen the other way, from -1 back to 0.
		assertEquals(Integer.valueOf(0), screens.poll(10, TimeUnit.SECONDS));

		// Detached, its thread ends; attached again, a new one takes the request.
		awaitWaiting(view);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) view.getParent()).removeView(view);
		view.Threadwait = false;
		// With the view detached its thread has ended, so the request goes unanswered for a full
		// second.
		assertNull(screens.poll(1, TimeUnit.SECONDS));
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		// After reattaching, a new thread takes the request still pending, and the direction is
		// still left, so the screen goes from 0 to 1.
		assertEquals(Integer.valueOf(1), screens.poll(10, TimeUnit.SECONDS));
	}
}
