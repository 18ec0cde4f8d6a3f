/*
 * Covers the start screen, the image picker and the editor's mosaic under Robolectric. Picked Uris
 * reach the editor through the picker's result and Air_Utils.imgList. The editor paints a mosaic
 * of the picks as the frame background and shows the first pick over it at partial opacity. Other
 * tests check the picker's count limits, the opacity and tile-size slider, a content Uri with no
 * path row, and the start screen's buttons.
 */
package com.renrilin.mosaiceffect;

import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.gun0912.tedpicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Start, pick photos, and see them as a mosaic under the first one. */
@RunWith(RobolectricTestRunner.class)
public class MosaicTest {

	@Test
	public void startPickTwoPhotosShowsMosaic() throws Exception {
		Uri red = Uri.fromFile(image("red.png", Color.RED, 80, 60));
		Uri blue = Uri.fromFile(image("blue.png", Color.BLUE, 80, 60));
		// imgList is static, so it is emptied before the start button adds to it.
		Air_Utils.imgList.clear();
		Air_MainActivity main = Robolectric.buildActivity(Air_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_start).performClick();
		Intent pickerRequest = shadowOf(main).getNextStartedActivityForResult().intent;
		ImagePickerActivity picker = open(ImagePickerActivity.class, pickerRequest);
		Intent picked = new Intent();
		// The two picks arrive as ClipData items, the form a multi-select result takes.
		picked.setClipData(new ClipData("images", new String[] { "image/png" },
				new ClipData.Item(red)));
		picked.getClipData().addItem(new ClipData.Item(blue));
		answer(picker, Activity.RESULT_OK, picked);
		reply(picker, main, pickerRequest);

		Intent editorRequest = shadowOf(main).getNextStartedActivity();
		assertEquals(Air_ImageEditingActivity.class.getName(),
				editorRequest.getComponent().getClassName());
		Air_ImageEditingActivity editor = open(Air_ImageEditingActivity.class, editorRequest);
		Bitmap mosaic = ((BitmapDrawable) editor.findViewById(R.id.frame_sticker_container)
				.getBackground()).getBitmap();
		assertTrue(has(mosaic, Color.RED) && has(mosaic, Color.BLUE));
		assertEquals(2, editor.mosic_array.size());
		ImageView photo = (ImageView) editor.findViewById(R.id.edit_img);
		// The photo starts at alpha 150 of 255, so the mosaic shows through; the centre pixel (40,
		// 30) of the 80x60 red pick must be red.
		assertEquals(150, photo.getImageAlpha());
		assertEquals(Color.RED,
				((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(40, 30));
	}

	/** A picked content Uri whose query finds no row. */
	public static class NoRows extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The cursor has the DATA column but no rows, so no file path can be read from it.
			return new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickWithoutPathRowOpensEditor() {
		Robolectric.buildContentProvider(NoRows.class).create("norows");
		Air_Utils.imgList.clear();
		Air_Utils.imgList.add(Uri.parse("content://norows/7"));
		Air_ImageEditingActivity editor = Robolectric
				.buildActivity(Air_ImageEditingActivity.class).setup().get();
		// With no path row, the editor falls back to the Uri's own path, "/7".
		assertEquals("/7", editor.img.get(0));
	}

	private static ImagePickerActivity picker(Intent data) {
		Air_MainActivity main = Robolectric.buildActivity(Air_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_start).performClick();
		ImagePickerActivity picker = open(ImagePickerActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent);
		// A null result stands for a cancelled pick; any other data comes back as RESULT_OK.
		answer(picker, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		return picker;
	}

	@Test
	public void pickerKeepsBetweenMinimumAndLimit() {
		ImagePickerActivity one = picker(new Intent().setData(Uri.parse("file:///a.png")));
		assertFalse(one.isFinishing());
		// A single pick keeps the picker open, shows a toast and asks the gallery again.
		assertEquals("Select at least 2 images", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_GET_CONTENT,
				shadowOf(one).getNextStartedActivityForResult().intent.getAction());

		Intent twelve = new Intent();
		twelve.setClipData(ClipData.newRawUri("", Uri.parse("file:///0.png")));
		// Twelve picks, named 0.png to 11.png; only the first ten, ending with 9.png, are kept in
		// "image_uris".
		for (int i = 1; i < 12; i++) {
			twelve.getClipData().addItem(new ClipData.Item(Uri.parse("file:///" + i + ".png")));
		}
		ImagePickerActivity many = picker(twelve);
		ArrayList<Uri> kept = shadowOf(many).getResultIntent()
				.getParcelableArrayListExtra("image_uris");
		assertEquals(10, kept.size());
		assertEquals(Uri.parse("file:///9.png"), kept.get(9));

		// Cancelling the gallery cancels the picker as well.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker(null)).getResultCode());
	}

	@Test
	public void sliderSetsOpacityOrTileSize() throws Exception {
		Air_ImageEditingActivity editor = editor(image("red.png", Color.RED, 80, 60),
				image("blue.png", Color.BLUE, 80, 60));
		View panel = editor.findViewById(R.id.linear_increase_brightness);
		SeekBar slider = (SeekBar) editor.findViewById(R.id.increase_brightness);
		ImageView photo = (ImageView) editor.findViewById(R.id.edit_img);
		View frame = editor.findViewById(R.id.frame_sticker_container);

		editor.findViewById(R.id.linear_opacity).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The opacity slider maps progress straight to image alpha: 40 gives alpha 40.
		slider.setProgress(40);
		assertEquals(40, photo.getImageAlpha());
		editor.findViewById(R.id.linear_opacity).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		editor.findViewById(R.id.linear_size).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		slider.setProgress(100);
		// The size slider leaves the alpha unchanged.
		assertEquals(40, photo.getImageAlpha());
		// Moving the size slider alone does not rebuild the mosaic; only ending the drag does.
		assertNotEquals(0, mosaic(frame).getPixel(995, 995));
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		// 15 tiles of 66 px leave a 10 px strip uncovered
		assertEquals(0, mosaic(frame).getPixel(995, 995));
		assertNotEquals(0, mosaic(frame).getPixel(985, 985));

		// Another tab hides the slider panel.
		editor.findViewById(R.id.rel).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		editor.onBackPressed();
		// Back from the editor closes it and empties the static pick list.
		assertTrue(editor.isFinishing() && Air_Utils.imgList.isEmpty());
	}

	private static Bitmap mosaic(View frame) {
		return ((BitmapDrawable) frame.getBackground()).getBitmap();
	}

	@Test
	public void startScreenButtons() {
		Air_MainActivity main = Robolectric.buildActivity(Air_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More starts a view Intent whose Uri carries q=exampledev.
		assertEquals("exampledev", more.getData().getQueryParameter("q"));
		main.findViewById(R.id.btn_mycreation).performClick();
		assertEquals(Air_Save_Image_collection.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onBackPressed();
		// Back on the start screen starts the home screen.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
