/*
 * Drives RouleActivity under Robolectric, takes its DevTurnplate as the first child of the root
 * view, and checks the wheel through touch events and private fields read by reflection. Each test
 * starts StandIn and waits until the wheel has three sectors. It then draws once, so the wheel
 * computes its icon geometry, and only then touches it. The first test taps the icon to spin, then
 * taps a sector to start that sector's ad download. The second drags the icon instead and checks
 * that a destroyed wheel ignores a later roulette event.
 */
package com.ralvelio.seven.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralvelio.seven.StandIn;
import com.ralvelio.seven.ui.AppControl;
import com.ralvelio.seven.ui.RouleActivity;
import com.ralvelio.seven.ui.util.EventDispatcher;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.vo.DevAdsVo;
import com.zyp.beautify.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The roulette job: RouleActivity, its DevTurnplate filled from the stand-in's mosaic ads, a tap to open, a tap to download. */
@RunWith(RobolectricTestRunner.class)
public class RouleActivityTest {

	/**
	 * Set by each test so tearDown can pass the same activity to AppControl.close.
	 */
	private RouleActivity activity;

	@After
	public void tearDown() {
		AppControl.getInstance().close(activity);
		// Runs any task that close queued on the main looper before the next test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private field of the wheel by name. A renamed field fails with NoSuchFieldException,
	 * and int fields come back boxed, hence the (Integer) casts at the callers.
	 */
	private static Object field(DevTurnplate plate, String name) throws Exception {
		Field field = DevTurnplate.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(plate);
	}

	/** The wheel learns its icon size and ring position while it draws. */
	private static void draw(DevTurnplate plate) {
		// The bitmap is the wheel's own screenWidth by screenHeight, so the geometry worked out
		// while drawing matches the coordinates the taps aim at.
		plate.onDraw(new Canvas(Bitmap.createBitmap(plate.screenWidth, plate.screenHeight, Bitmap.Config.ARGB_8888)));
	}

	private static void tap(DevTurnplate plate, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and the same time, so the wheel sees a tap with no
		// movement.
		plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Drawing again gives the wheel the same chance to recompute its icon and ring positions
		// that the first draw gave.
		draw(plate);
	}

	@Test
	public void wheelShowsTheMosaicAdsAndASectorTapDownloadsItsAd() throws Exception {
		StandIn.start();
		activity = Robolectric.buildActivity(RouleActivity.class).setup().get();
		DevTurnplate plate = (DevTurnplate) ((ViewGroup) activity.findViewById(R.id.root_view)).getChildAt(0);
		// The stand-in's mosaic ads less those marked installed: 101, 102 and 105.
		assertTrue(StandIn.await(() -> plate.sectorCount == 3));
		// ads is static, so it is read without the wheel instance; its first entry is expected to
		// carry ad 101's name.
		assertEquals("蓝色日历", ((DevAdsVo) DevTurnplate.ads.get(0)).getSoftName());

		// The icon fields are read only after this draw, since the wheel sets its icon size and
		// position while drawing.
		draw(plate);
		int iconWidth = (Integer) field(plate, "iconWidth");
		int iconHeight = (Integer) field(plate, "iconHeight");
		assertTrue(iconWidth > 0);
		// A still tap at (iconWidth, iconTop + iconHeight), a point derived from the drawn icon,
		// is expected to start the spin.
		tap(plate, iconWidth, (Integer) field(plate, "iconTop") + iconHeight);
		assertTrue((Boolean) field(plate, "spinning"));

		RouletteSlot slot = ((RouletteSlot[]) field(plate, "sectors"))[1];
		// The sector must have its icon before its point is tapped; x and y are where the last
		// draw placed it.
		assertNotNull(slot.icon);
		tap(plate, slot.x, slot.y);
		// The download starts asynchronously, so this polls until SOFT_INSTALLING maps the ad's
		// package to this very object (identity, not equals). The map may still be null when
		// polling begins.
		assertTrue(StandIn.await(() -> DevConstants.SOFT_INSTALLING != null
				&& DevConstants.SOFT_INSTALLING.get(slot.ad.getSoftPack()) == slot.ad));
		assertEquals(2, slot.ad.getAd_type());
	}

	@Test
	public void anIconDraggedFarUpOnlyMovesAndAFinishedWheelIsDropped() throws Exception {
		StandIn.start();
		ActivityController<RouleActivity> controller = Robolectric.buildActivity(RouleActivity.class).setup();
		activity = controller.get();
		DevTurnplate plate = (DevTurnplate) ((ViewGroup) activity.findViewById(R.id.root_view)).getChildAt(0);
		assertTrue(StandIn.await(() -> plate.sectorCount == 3));
		draw(plate);
		int iconWidth = (Integer) field(plate, "iconWidth");
		int iconHeight = (Integer) field(plate, "iconHeight");
		long now = SystemClock.uptimeMillis();
		// Down on the icon, then a move and an up at y = iconHeight + 10: the finger travels, so
		// this is a drag, not a tap, and the wheel must not spin.
		plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, iconWidth, (Integer) field(plate, "iconTop") + iconHeight, 0));
		plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, iconWidth, iconHeight + 10, 0));
		plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, iconWidth, iconHeight + 10, 0));
		assertFalse((Boolean) field(plate, "spinning"));
		// The icon's top follows the finger's travel. It starts at iconTop, and the finger moves
		// from iconTop + iconHeight to iconHeight + 10, so the new top is iconTop + (10 - iconTop)
		// = 10.
		assertEquals(10, field(plate, "iconTop"));

		controller.pause().stop().destroy();
		EventDispatcher.instance.notifyRouletteListeners("paid");
		// After destroy, a "paid" roulette event must not leave message 100 queued on the wheel's
		// handler.
		assertFalse(plate.handler.hasMessages(100));
	}
}
