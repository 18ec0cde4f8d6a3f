/*
 * Drives the saved-pictures screens under Robolectric. It writes picture files under the app
 * folder in external storage, then clicks the grid, viewer, delete, share and back controls, and
 * checks the next started Intent or the latest toast.
 */
package com.renrilin.mosaiceffect;

import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** My Creation: the saved pictures, newest first; open, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
	/**
	 * Shared start of a saved file name; each test appends the rest, so the names follow the
	 * pattern of saved pictures.
	 */
	static final String DIR = "Mosaic Effect/Mosaic_img2026-0";

	@Test
	public void myCreationListsNewestFirstOpensAndDeletes() throws Exception {
		File old = image(DIR + "1-02 03.04.05.jpg", Color.RED, 80, 60);
		File last = image(DIR + "3-04 03.04.05.jpg", Color.BLUE, 80, 60);
		Air_MainActivity main = Robolectric.buildActivity(Air_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_mycreation).performClick();
		GridView grid = grid(next(main));
		// last has the later name and is expected in the first cell, with old in the second.
		assertEquals(2, grid.getChildCount());
		View row = grid.getChildAt(0);
		Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(drawn));
		// Blue at the centre and at the left edge means the first cell shows the newer picture
		// across its width; the corner pixel at the top padding line must be fully transparent.
		assertEquals(Color.BLUE, drawn.getPixel(row.getWidth() / 2, row.getHeight() / 2));
		assertEquals(Color.BLUE, drawn.getPixel(0, row.getHeight() / 2));
		assertEquals(0, Color.alpha(drawn.getPixel(0, row.getPaddingTop())));
		assertEquals(old.getPath(), grid.getAdapter().getItem(1));

		// Clicking the first cell must start the viewer with that file's path in "image_path".
		grid.performItemClick(row, 0, 0);
		Intent request = next((Activity) grid.getContext());
		assertEquals(last.getPath(), request.getStringExtra("image_path"));
		Air_Display_image_collection shown = open(Air_Display_image_collection.class, request);
		shown.findViewById(R.id.img_delete).performClick();
		assertFalse(last.exists());
		assertEquals("Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
		// After the delete, the viewer starts the grid again, which now lists only the older file.
		grid = grid(next(shown));
		assertEquals(1, grid.getChildCount());
		assertEquals(old.getPath(), grid.getAdapter().getItem(0));
	}

	@Test
	public void missingOrEmptyFolderShowsEmptyGridAndBackGoesToStart() throws Exception {
		Intent request = new Intent();
		// The first grid has no "Mosaic Effect" folder at all and the second has an empty one
		// after mkdirs; both must be empty.
		assertEquals(0, grid(request).getCount());
		new File(Environment.getExternalStorageDirectory(), "Mosaic Effect").mkdirs();
		GridView grid = grid(request);
		assertEquals(0, grid.getCount());
		Activity activity = (Activity) grid.getContext();
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Air_MainActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void shareAndWhatsappSendTheFile() throws Exception {
		File file = image(DIR + "1-02 03.04.05.jpg", Color.RED, 8, 8);
		Air_Display_image_collection shown = open(Air_Display_image_collection.class,
				new Intent().putExtra("image_path", file.getPath()));
		// Both buttons send the same file; only the WhatsApp one names a package.
		for (int id : new int[] { R.id.img_share, R.id.img_whatsapp }) {
			shown.findViewById(id).performClick();
			Intent sent = next(shown);
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("image/*", sent.getType());
			assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(id == R.id.img_share ? null : "com.whatsapp", sent.getPackage());
		}
		// With activity checking on, Robolectric fails a start for an Intent no installed activity
		// handles, so the WhatsApp send must fall back to its toast.
		shadowOf(shown.getApplication()).checkActivities(true);
		shown.findViewById(R.id.img_whatsapp).performClick();
		assertEquals("Whatsapp have not been installed", ShadowToast.getTextOfLatestToast());
		shown.findViewById(R.id.btnback).performClick();
		assertEquals(Air_Save_Image_collection.class.getName(),
				next(shown).getComponent().getClassName());
	}

	/**
	 * Takes the next started Intent off the queue, so each call returns a later one.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static GridView grid(Intent request) {
		return (GridView) open(Air_Save_Image_collection.class, request)
				.findViewById(R.id.gridView1);
	}
}
