/*
 * Runs the gallery, crop and rotate flow under Robolectric. gallery() opens the editor on a green
 * picture and answers its gallery request with a file that is blue on the left half and red on the
 * right. It then opens the crop screen with the request the editor starts next. Each test presses
 * a crop control and checks the result code, the static Air_Utils fields or the editor's photo.
 */
package com.renrilin.mosaiceffect;

import static android.graphics.Color.*;
import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealMediaStore.class)
public class CropTest {
	private static final int IMG = R.id.ImageView_image;
	private Air_ImageEditingActivity editor;
	private Intent request;

	@Before
	public void reset() {
		// These static fields outlive a single test, so each test starts with them cleared.
		Air_Utils.bits = null;
		Air_Utils.selectedImageUri = null;
	}

	@Test
	public void galleryCropOkShowsCroppedPhoto() throws Exception {
		Air_Image_crop crop = gallery();
		assertTrue(request.getBooleanExtra("isFromMain", false));
		assertEquals("gallery", request.getStringExtra("camera"));
		Bitmap whole = shown(crop, IMG);
		// The crop screen first shows the whole picture scaled to the screen width.
		assertEquals(crop.getResources().getDisplayMetrics().widthPixels, whole.getWidth());
		ViewGroup frame = editor.findViewById(R.id.frame_sticker_container);
		assertEquals(1, frame.getChildCount());
		Air_Utils.send_bitmap2 = whole;
		// Adds a sticker while cropping; it becomes the frame's second child and must be detached
		// once the crop is applied.
		editor.findViewById(R.id.linear_sticker).performClick();
		answer(editor, Activity.RESULT_OK, null);
		View inEdit = frame.getChildAt(1);
		crop.findViewById(R.id.img_ok).performClick();
		reply(crop, editor, request);
		Bitmap photo = shown(editor, R.id.edit_img);
		// The cropped photo is smaller on both sides yet still holds both coloured halves.
		assertTrue(photo.getWidth() < whole.getWidth() && photo.getHeight() < whole.getHeight());
		assertTrue(has(photo, BLUE) && has(photo, RED));
		assertNull(inEdit.getParent());
	}

	@Test
	public void unreadableImageClosesCrop() {
		// A file Uri whose path does not exist, so the picture cannot be decoded.
		Air_Utils.selectedImageUri = Uri.fromFile(new File("/missing.png"));
		Air_Image_crop crop = settle(open(Air_Image_crop.class, new Intent()));
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotateTurnsFromUnrotatedImage() throws Exception {
		Air_Image_crop crop = gallery();
		View left = crop.findViewById(R.id.btn_rotate_left);
		crop.findViewById(R.id.btn_rotate_right).performClick();
		Bitmap b = shown(crop, IMG);
		// Turning right makes the picture taller than wide and moves the blue left half to the
		// top. One turn left restores blue on the left, and a second turn left puts blue at the
		// bottom, so each turn starts from the current picture.
		assertTrue(b.getHeight() > b.getWidth());
		assertEquals(BLUE, b.getPixel(b.getWidth() / 2, 5));
		left.performClick();
		b = shown(crop, IMG);
		assertTrue(b.getWidth() > b.getHeight());
		assertEquals(BLUE, b.getPixel(5, b.getHeight() / 2));
		left.performClick();
		b = shown(crop, IMG);
		assertEquals(BLUE, b.getPixel(b.getWidth() / 2, b.getHeight() - 5));
	}

	@Test
	public void skipHandsBackWholeImage() throws Exception {
		Air_Image_crop crop = gallery();
		crop.findViewById(R.id.skip).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Skip must hand back the very bitmap on screen, not a copy.
		assertSame(shown(crop, IMG), Air_Utils.bits);
	}

	@Test
	public void backLeavesPhoto() throws Exception {
		Air_Image_crop crop = gallery();
		crop.findViewById(R.id.btnback).performClick();
		assertTrue(crop.isFinishing());
		reply(crop, editor, request);
		// Back leaves the editor showing its original green photo.
		assertEquals(GREEN, shown(editor, R.id.edit_img).getPixel(5, 5));
	}

	@Test
	public void tempJpgIsSampledAndTurnedUpright() throws Exception {
		File f = save(Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888), "temp.jpg");
		ExifInterface exif = new ExifInterface(f.getPath());
		// 6 is the EXIF orientation value for a picture that must be turned 90 degrees clockwise
		// to stand upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Air_Image_crop crop = settle(open(Air_Image_crop.class, new Intent()));
		// A 1280x960 file halved to 640x480 and then turned a quarter becomes 480x640, hence a
		// height of 640.
		assertEquals(640, crop.bmp1.getHeight());
		assertEquals(crop.getResources().getDisplayMetrics().widthPixels, shown(crop, IMG).getHeight());
	}

	private Air_Image_crop gallery() throws Exception {
		editor = editor(image("green.png", GREEN, 40, 40));
		editor.findViewById(R.id.linear_gallary).performClick();
		Bitmap b = Bitmap.createScaledBitmap(Bitmap.createBitmap(
				new int[] { BLUE, RED }, 2, 1, Bitmap.Config.ARGB_8888), 80, 60, false);
		Intent get = answer(editor, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(save(b, "halves.png"))));
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		request = shadowOf(editor).getNextStartedActivityForResult().intent;
		return settle(open(Air_Image_crop.class, request));
	}

	private static Air_Image_crop settle(Air_Image_crop crop) {
		// Runs main-looper tasks due within the next 200 ms, so posted work has run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return crop;
	}

	private static File save(Bitmap b, String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The format follows the name's extension; the quality of 90 only affects JPEG.
			b.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	private static Bitmap shown(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}
}
