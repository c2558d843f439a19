/*
 * Bitmap and Drawable conversions for the views: a pressed/normal state list, drawing any Drawable
 * into a bitmap, rotation, scaling by factor or to a size, and cropping to a circle. Each method
 * returns null for null input, and scaleDrawable chains drawableToBitmap and scaleBitmap, so a
 * null from either gives null.
 */
package com.ralvelio.seven.business.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawable and bitmap helpers for the views. Every method gives null for a null image.
 */
public class DrawableUtil {

	/**
	 * The pressed state shows the first drawable, every other state the second.
	 */
	public static Drawable createStateDrawable(Drawable pressed, Drawable normal) {
		// Either drawable missing gives null rather than a list with one state.
		if (pressed == null || normal == null) {
			return null;
		}
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// A StateListDrawable uses the first matching state, and the empty set matches everything,
		// so it must be added after the pressed state.
		states.addState(new int[] {}, normal);
		return states;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap instead of drawing a new one.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Intrinsic sizes are -1 for drawables with no size, and createBitmap rejects 0, so each
		// side is at least 1 pixel.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering is on. For angles that are not multiples of 90 the output grows to fit the
		// rotated corners, for example about 141x141 for a 100x100 bitmap at 45 degrees.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales by the factors sx and sy.
	 */
	public static Bitmap scalePicture(Bitmap bitmap, float sx, float sy) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		// For example, sx 0.5 and sy 2 turn 200x100 into 100x200.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales to exactly width x height pixels.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Drawable scaleDrawable(Context context, Drawable drawable, int width, int height) {
		Bitmap scaled = scaleBitmap(drawableToBitmap(drawable), width, height);
		if (scaled == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), scaled);
	}

	/**
	 * Crops the centre square to a circle; the corners are transparent.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The circle's diameter is the shorter side, so the longer side is cropped equally at both
		// ends.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was already drawn, leaving the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Negative offsets centre the bitmap. For 200x100 the size is 100 and the bitmap is drawn
		// at x = -50, so its middle 100 columns fill the circle.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
