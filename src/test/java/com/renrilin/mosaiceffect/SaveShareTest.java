/*
 * Starts from the editor, or from Air_Display_image with a solid green picture in Air_Utils.bits.
 * It then presses Done, Save, Share, WhatsApp and Back, and checks the files written to external
 * storage, the Intents sent and the toasts. JPEG output is compared with near(), which tolerates
 * lossy colours.
 */
package com.renrilin.mosaiceffect;

import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Done shows the finished picture; Save stores it, Share hands it on. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	@Test
	public void doneThenSaveWritesPictureToAppFolder() throws Exception {
		// Cleared so the null check below sees only what Done and the display screen leave in it.
		Air_Utils.bits = null;
		Air_ImageEditingActivity editor = editor(image("r.png", Color.RED, 80, 60),
				image("b.png", Color.BLUE, 80, 60));
		editor.findViewById(R.id.done).performClick();
		Air_Display_image shown = open(Air_Display_image.class,
				shadowOf(editor).getNextStartedActivity());
		assertNull(Air_Utils.bits);
		assertNotNull(((ImageView) shown.findViewById(R.id.imgView)).getDrawable());
		shown.findViewById(R.id.img_save).performClick();

		// Save must write exactly one file into "Mosaic Effect", named Mosaic_img followed by the
		// date and time, with a .jpg ending.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Mosaic Effect")
				.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches(
				"Mosaic_img\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getPath()));
		BitmapFactory.Options jpeg = new BitmapFactory.Options();
		Bitmap read = BitmapFactory.decodeFile(saved[0].getPath(), jpeg);
		assertEquals("image/jpeg", jpeg.outMimeType);
		// The saved picture must still hold both picks' colours, within JPEG error.
		assertTrue(near(read, Color.RED) && near(read, Color.BLUE));
	}

	@Test
	public void doneTurnsStickerEditingOff() throws Exception {
		Air_ImageEditingActivity editor = editor(image("g.png", Color.GREEN, 80, 60),
				image("y.png", Color.YELLOW, 80, 60));
		Air_Utils.send_bitmap2 = solid(Color.MAGENTA);
		editor.findViewById(R.id.linear_sticker).performClick();
		answer(editor, Activity.RESULT_OK, null);
		editor.findViewById(R.id.done).performClick();
		assertTrue(has(Air_Utils.bits, Color.MAGENTA));
		// Blue is the colour of the sticker's scale handle, so its absence shows the finished
		// picture has the sticker's bitmap but not its edit handles.
		assertFalse(has(Air_Utils.bits, Color.BLUE));
	}

	@Test
	public void shareAndWhatsAppSendTheTempJpeg() {
		Air_Display_image shown = display();
		File temp = new File(Environment.getExternalStorageDirectory(), "temp_image/temp.jpg");
		for (int id : new int[] { R.id.img_share, R.id.img_whatsapp }) {
			// The temp file is removed before each press, so the file found afterwards was written
			// by that press.
			temp.delete();
			shown.findViewById(id).performClick();
			Intent sent = shadowOf(shown).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("image/*", sent.getType());
			assertEquals(Uri.fromFile(temp), sent.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(id == R.id.img_share ? null : "com.whatsapp", sent.getPackage());
			// The shared JPEG must hold the green picture.
			assertTrue(near(BitmapFactory.decodeFile(temp.getPath()), Color.GREEN));
		}
	}

	@Test
	public void noTempFolderSharesNothing() throws Exception {
		Air_Display_image shown = display();
		// A plain file named temp_image stands where the folder would be, so no temp JPEG can be
		// written there and nothing may be sent.
		new File(Environment.getExternalStorageDirectory(), "temp_image").createNewFile();
		for (int id : new int[] { R.id.img_share, R.id.img_whatsapp }) {
			shown.findViewById(id).performClick();
			assertNull(shadowOf(shown).getNextStartedActivity());
			assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void whatsAppMissingToasts() {
		Air_Display_image shown = display();
		shadowOf(shown.getApplication()).checkActivities(true);
		shown.findViewById(R.id.img_whatsapp).performClick();
		assertEquals("Whatsapp have not been installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backEmptiesPicksAndReturnsToMain() {
		Air_Display_image shown = display();
		// A dummy pick, so the test can see Back empty the list.
		Air_Utils.imgList.add(Uri.EMPTY);
		shown.findViewById(R.id.btnback).performClick();
		assertTrue(Air_Utils.imgList.isEmpty());
		assertEquals(Air_MainActivity.class.getName(),
				shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown.isFinishing());
	}

	private static Bitmap solid(int color) {
		// A 60x60 ARGB picture filled with one colour.
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static Air_Display_image display() {
		Air_Utils.bits = solid(Color.GREEN);
		return Robolectric.buildActivity(Air_Display_image.class).setup().get();
	}

	/** JPEG is lossy: some pixel whose channels share the colour's top 2 bits. */
	private static boolean near(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// XOR keeps the bits where pixel and colour differ; the mask keeps the top two
				// bits of red, green and blue and ignores alpha. For RED 0xFFFF0000 and pixel
				// 0xFFF01008, the XOR is 0x000F1008, which masks to 0, so the pixel counts as
				// near.
				if (((bitmap.getPixel(x, y) ^ color) & 0xC0C0C0) == 0) {
					return true;
				}
			}
		}
		return false;
	}
}
