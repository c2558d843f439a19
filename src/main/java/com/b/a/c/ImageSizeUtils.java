/*
 * Computes decode sample sizes and scale factors for bitmaps, with an upper bound taken from the
 * largest texture size that OpenGL ES reports. A static initializer reads that limit once into the
 * square maxBitmapSize, which computeMaxSampleSize uses. computeImageSize finds the target size
 * from a view and falls back to a stub size for missing dimensions. computeImageSampleSize and
 * computeImageScale then compare source and target sizes, and each ViewScaleType follows its own
 * rule.
 */
package com.b.a.c;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {

	private static ImageSize maxBitmapSize = null;

	static {
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// The limit is raised to at least 2048, so a reported 0 or a small value still gives a
		// 2048x2048 bound.
		maxTextureSize[0] = Math.max(maxTextureSize[0], 2048);
		maxBitmapSize = new ImageSize(maxTextureSize[0], maxTextureSize[0]);
	}

	private ImageSizeUtils() {
	}

	public static int computeMaxSampleSize(ImageSize imageSize) {
		int width = imageSize.getWidth();
		int height = imageSize.getHeight();
		int maxWidth = maxBitmapSize.getWidth();
		int maxHeight = maxBitmapSize.getHeight();

		// Each axis ratio is rounded up and the larger one wins: a 5000x1000 image against a 2048
		// limit gives ceil(2.44)=3 and ceil(0.49)=1, so 3.
		return Math.max((int) Math.ceil((float) width / maxWidth),
				(int) Math.ceil((float) height / maxHeight));
	}

	public static int computeImageSampleSize(ImageSize srcSize,
			ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		int sampleSize = 1;
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		// Integer division truncates, and the target dimensions must be non-zero or this throws
		// ArithmeticException.
		int widthScale = srcWidth / targetWidth;
		int heightScale = srcHeight / targetHeight;

		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				// FIT_INSIDE keeps halving while either side stays at or above its target:
				// 1000x600 into 200x200 goes to 500x300, then 250x150, and stops at sample 4
				// because 125 and 75 are both below 200.
				while (srcWidth / 2 >= targetWidth
						|| srcHeight / 2 >= targetHeight) {
					srcWidth /= 2;
					srcHeight /= 2;
					sampleSize *= 2;
				}
			} else {
				sampleSize = Math.max(widthScale, heightScale);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				// CROP halves only while both sides stay at or above their targets: 1000x600 into
				// 200x200 stops at 500x300 with sample 2, because 150 would fall below 200.
				while (srcWidth / 2 >= targetWidth
						&& srcHeight / 2 >= targetHeight) {
					srcWidth /= 2;
					srcHeight /= 2;
					sampleSize *= 2;
				}
			} else {
				sampleSize = Math.min(widthScale, heightScale);
			}
			break;
		}

		// Truncated scales are 0 when the source is smaller than the target, so this clamp keeps
		// the result at 1 or more.
		if (sampleSize < 1) {
			sampleSize = 1;
		}

		return sampleSize;
	}

	public static ImageSize computeImageSize(ImageAware imageAware,
			ImageSize stubSize) {
		int width = imageAware.getWidth();
		// Each axis falls back to the stub on its own, so a view with a known width but no height
		// mixes the two sources.
		if (width <= 0) {
			width = stubSize.getWidth();
		}

		int height = imageAware.getHeight();
		if (height <= 0) {
			height = stubSize.getHeight();
		}
		return new ImageSize(width, height);
	}

	public static float computeImageScale(ImageSize srcSize,
			ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) srcWidth / targetWidth;
		final float heightScale = (float) srcHeight / targetHeight;

		int destWidth;
		int destHeight;
		// The pinned axis is the one set to its target: FIT_INSIDE pins the side that needs more
		// reduction and CROP the side that needs less. For 1000x500 into 200x200 with FIT_INSIDE,
		// widthScale 5 is at least heightScale 2.5, so the result is 200x100.
		if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
				|| (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
			destWidth = targetWidth;
			destHeight = (int) (srcHeight / widthScale);
		} else {
			destWidth = (int) (srcWidth / heightScale);
			destHeight = targetHeight;
		}

		float scale = 1;
		// Without power-of-2 sampling, only a reduction on both axes yields a scale below 1. With
		// it, any change on both axes counts. For 1000x500 to 200x100 the scale is 200/1000 = 0.2;
		// otherwise it stays 1.
		if ((!powerOf2Scale && destWidth < srcWidth && destHeight < srcHeight)
				|| (powerOf2Scale && destWidth != srcWidth && destHeight != srcHeight)) {
			scale = (float) destWidth / srcWidth;
		}

		return scale;
	}
}
