package com.renrilin.mosaiceffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test helpers: image files handed to the app, the editor opened on them, and results. */
final class TestSupport {

	/** Writes a PNG of one colour under external storage. */
	static File image(String name, int color, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Creates the storage folder first, in case it does not exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so each pixel reads back as the exact colour. The quality of 100 is
			// ignored for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Opens the editor on the files, as Air_MainActivity does after a pick. */
	static Air_ImageEditingActivity editor(File... files) {
		// The editor takes its images from this static list, so entries left from another test
		// must go first.
		Air_Utils.imgList.clear();
		for (File file : files) {
			Air_Utils.imgList.add(Uri.fromFile(file));
		}
		Air_ImageEditingActivity editor = Robolectric
				.buildActivity(Air_ImageEditingActivity.class).setup().get();
		idle();
		return editor;
	}

	static void idle() {
		// Runs what is queued on the main looper. Otherwise posted work has not run when the test
		// reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the activity's last request for a result; returns the request's intent. */
	static Intent answer(Activity activity, int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		// Taking the request removes it from the queue. If none was started, this throws.
		Intent request = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(request, resultCode, data);
		idle();
		return request;
	}

	/** Starts the activity that the given one asked for, handing results back to it. */
	static <T extends Activity> T open(Class<T> type, Intent request) {
		// Built with the request, so the activity's getIntent sees its extras.
		T activity = Robolectric.buildActivity(type, request).setup().get();
		idle();
		return activity;
	}

	/** Hands a finished activity's result to the one that asked for it. */
	static void reply(Activity from, Activity to, Intent request) {
		ShadowActivity shadow = shadowOf(from);
		// If from never called setResult, this hands over RESULT_CANCELED and no data.
		shadowOf(to).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	/** Whether the bitmap holds a pixel of the colour. */
	static boolean has(Bitmap bitmap, int color) {
		// Only every fifth pixel in each direction is checked: on 80 by 60, that is 16 by 12
		// samples. An exact colour match is needed.
		for (int y = 0; y < bitmap.getHeight(); y += 5) {
			for (int x = 0; x < bitmap.getWidth(); x += 5) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Robolectric's MediaStore.Images.Media.getBitmap hands back a blank 100x100 bitmap; this
	 * decodes the Uri's content as the platform does. Use with @Config(shadows = ...).
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class RealMediaStore {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				// Content that does not decode gives null, and the caller receives that null.
				return BitmapFactory.decodeStream(in);
			}
		}
	}
}
