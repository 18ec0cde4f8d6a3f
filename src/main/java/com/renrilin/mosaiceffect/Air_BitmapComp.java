package com.renrilin.mosaiceffect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes image files at about the size they are shown at, and turns them upright.
 */
public class Air_BitmapComp {

	/**
	 * Decodes f sampled down by a power of two while both sides stay at least height and width.
	 */
	public static Bitmap decodeFile(File f, int height, int width) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Only the header is read here, so outWidth and outHeight are filled in and no pixel
		// memory is allocated.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
		int scale = 1;
		// The scale doubles while halving again still covers both sides. For example, a 1280x960
		// file asked for 300x300 stops at 2, because 320x240 would be too short.
		while (bounds.outWidth / (scale * 2) >= width
				&& bounds.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	/**
	 * Rotates b by the orientation that f's EXIF data gives; b comes back as it is when there is
	 * none.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap b) throws IOException {
		int orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int degrees;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			degrees = 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			degrees = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			degrees = 270;
		} else {
			return b;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Passing true filters the turned pixels. Turns of 90 and 270 swap the width and height.
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
	}
}
