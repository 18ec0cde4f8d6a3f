/*
 * Checks the editor's effects strip under Robolectric. AsyncTasks are captured in jobs instead of
 * running. Each test therefore runs the first queued job itself when it needs the filter list
 * built, and can inspect the screen before that happens.
 */
package com.renrilin.mosaiceffect;

import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
	ArrayList<Runnable> jobs = new ArrayList<>();
	Air_ImageEditingActivity ed;
	LinearLayout row;
	View strip;

	@Before
	public void open() throws Exception {
		// Paused AsyncTask work is added to jobs, so jobs.get(0) is the first task the editor
		// starts.
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
		ed = editor(image("red.png", Color.RED, 80, 60));
		row = (LinearLayout) ed.findViewById(R.id.firstrow);
		strip = ed.findViewById(R.id.layout_effect);
	}

	void tap(int id) {
		ed.findViewById(id).performClick();
	}

	Bitmap shown(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	Bitmap pic() {
		return BitmapFactory.decodeResource(ed.getResources(), R.drawable.pic);
	}

	Bitmap photo() {
		return shown(ed.findViewById(R.id.edit_img));
	}

	@Test
	public void effectsShowsStripAndTapFiltersPhoto() {
		jobs.get(0).run();
		Bitmap before = photo();
		tap(R.id.linear_effect);
		assertEquals(22, row.getChildCount());
		row.getChildAt(3).performClick();
		assertNotSame(before, photo());
		// Tapping a filter must put a new bitmap on the photo, although its pixels are expected to
		// be unchanged for this picture.
		assertTrue(before.sameAs(photo()));
		tap(R.id.linear_effect);
		// A second tap on the effects tab hides the strip again.
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void filtersLoadInOrderUnderDialog() {
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(ed.imagefilterlistArrayList.isEmpty());
		jobs.get(0).run();
		idle();
		assertFalse(d.isShowing());
		String s = "";
		for (Object f : ed.imagefilterlistArrayList) {
			// Shortens each class name, so GPUImageSepiaFilter becomes "Sepia,", and the order of
			// all 22 filters is compared as one string.
			s += f.getClass().getSimpleName().replace("GPUImage", "").replace("Filter", ",");
		}
		assertEquals("3x3Convolution,AlphaBlend,BoxBlur,Brightness,BulgeDistortion,ColorBlend,"
				+ "Dilation,Exposure,Gamma,Grayscale,HighlightShadow,Monochrome,OverlayBlend,"
				+ "RGBDilation,Sepia,Sketch,SmoothToon,Kuwahara,Haze,GaussianBlur,DissolveBlend,"
				+ "Emboss,", s);
	}

	@Test
	public void tabsHideStripAndOpeningRebuildsIt() {
		jobs.get(0).run();
		for (int tab : new int[] { R.id.linear_gallary, R.id.linear_opacity, R.id.linear_size,
				R.id.linear_sticker, R.id.linear_text, R.id.rel }) {
			tap(R.id.linear_effect);
			assertEquals(View.VISIBLE, strip.getVisibility());
			tap(tab);
			assertEquals(View.GONE, strip.getVisibility());
		}
		// After the strip is hidden and reopened six times, there must still be exactly 22
		// thumbnails. Each has its index as id, a 100x100 size and the unfiltered pic drawable.
		assertEquals(22, row.getChildCount());
		for (int i = 0; i < 22; i++) {
			View v = row.getChildAt(i);
			assertEquals(i, v.getId());
			assertEquals("100x100", v.getLayoutParams().width + "x" + v.getLayoutParams().height);
			assertTrue(pic().sameAs(shown(v)));
		}
	}

	@Test
	public void reopenedStripFiltersNewPhoto() {
		jobs.get(0).run();
		tap(R.id.linear_effect);
		tap(R.id.linear_gallary);
		// -1 is RESULT_OK. The first answer replies to the gallery request; the second, with
		// Air_Utils.bits set to pic, answers the request that follows.
		answer(ed, -1, new Intent());
		Air_Utils.bits = pic();
		answer(ed, -1, null);
		tap(R.id.linear_effect);
		row.getChildAt(1).performClick();
		// Filtering must start from the new photo rather than from the one the strip was first
		// built for.
		assertTrue(Air_Utils.bits.sameAs(photo()));
	}
}
