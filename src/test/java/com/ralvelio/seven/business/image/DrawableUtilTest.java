/*
 * Checks DrawableUtil's bitmap helpers under Robolectric. Every scale, rotate, crop and conversion
 * must give the expected size from one 100 by 50 source. The state drawable must pick its layer by
 * the pressed state. Each helper must return null for a null input instead of throwing.
 */
package com.ralvelio.seven.business.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableUtilTest {

	/**
	 * Wider than tall, so the expected sizes show whether width and height were swapped: a 90
	 * degree turn must give 50 by 100, while -180 keeps 100 by 50. JUnit builds a new instance per
	 * test, so each test gets a fresh bitmap.
	 */
	private final Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
	}

	@Test
	public void resultsHaveTheAskedSizes() {
		// scalePicture multiplies each side by its factor, 100×1.5 = 150 and 50×1.5 = 75, while
		// scaleBitmap on the next line takes target sizes in pixels.
		assertSize(150, 75, DrawableUtil.scalePicture(wide, 1.5f, 1.5f));
		assertSize(30, 20, DrawableUtil.scaleBitmap(wide, 30, 20));
		assertSize(50, 100, DrawableUtil.rotateBitmap(wide, 90));
		assertSize(100, 50, DrawableUtil.rotateBitmap(wide, -180));
		// The circle crop is a square on the shorter side, min(100, 50) = 50.
		assertSize(50, 50, DrawableUtil.toCircleBitmap(wide));
		Drawable scaled = DrawableUtil.scaleDrawable(RuntimeEnvironment.getApplication(), new BitmapDrawable(wide), 60, 60);
		assertSize(60, 60, ((BitmapDrawable) scaled).getBitmap());
		ShapeDrawable shape = new ShapeDrawable();
		shape.setIntrinsicWidth(20);
		shape.setIntrinsicHeight(10);
		// A ShapeDrawable has no bitmap, so drawableToBitmap must draw it at its intrinsic 20 by
		// 10. A BitmapDrawable instead hands back its own bitmap, the very same instance.
		assertSize(20, 10, DrawableUtil.drawableToBitmap(shape));
		assertSame(wide, DrawableUtil.drawableToBitmap(new BitmapDrawable(wide)));
	}

	@Test
	public void stateDrawableShowsPressedOnlyWhenPressed() {
		Drawable pressed = new ColorDrawable(0xff0000ff);
		Drawable normal = new ColorDrawable(0xffffffff);
		Drawable states = DrawableUtil.createStateDrawable(pressed, normal);
		states.setState(new int[] { android.R.attr.state_pressed });
		assertSame(pressed, states.getCurrent());
		// An empty state array is the unpressed case and must fall through to the normal layer.
		states.setState(new int[0]);
		assertSame(normal, states.getCurrent());
	}

	@Test
	public void nullInNullOut() {
		assertNull(DrawableUtil.createStateDrawable(null, new ColorDrawable()));
		assertNull(DrawableUtil.drawableToBitmap(null));
		assertNull(DrawableUtil.rotateBitmap(null, -180));
		assertNull(DrawableUtil.scalePicture(null, 1.5f, 1.5f));
		assertNull(DrawableUtil.scaleBitmap(null, 10, 10));
		assertNull(DrawableUtil.toCircleBitmap(null));
		// MiniAdsHandler wraps a missing icon as new BitmapDrawable(null)
		assertNull(DrawableUtil.scaleDrawable(RuntimeEnvironment.getApplication(), new BitmapDrawable((Bitmap) null), 60, 60));
	}
}
