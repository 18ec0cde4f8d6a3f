package com.renrilin.mosaiceffect;

import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.gun0912.tedpicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Start, pick photos, and see them as a mosaic under the first one. */
@RunWith(RobolectricTestRunner.class)
public class MosaicTest {

	@Test
	public void startPickTwoPhotosShowsMosaic() throws Exception {
		Uri red = Uri.fromFile(image("red.png", Color.RED, 80, 60));
		Uri blue = Uri.fromFile(image("blue.png", Color.BLUE, 80, 60));
		Air_Utils1.imgList.clear();
		Air_MainActivity main = Robolectric.buildActivity(Air_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_start).performClick();
		Intent pickerRequest = shadowOf(main).getNextStartedActivityForResult().intent;
		ImagePickerActivity picker = open(ImagePickerActivity.class, pickerRequest);
		Intent picked = new Intent();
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
		ImageView photo = (ImageView) editor.findViewById(R.id.edit_img);
		assertEquals(150, photo.getImageAlpha());
		assertEquals(Color.RED,
				((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(40, 30));
	}
}
