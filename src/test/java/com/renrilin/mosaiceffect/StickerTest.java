/*
 * Drives the photo editor's sticker layer with synthetic touches. Each test opens the editor on
 * one green 80x60 image. add() clicks the sticker tab and runs the grid screen the editor asked
 * for. It then picks the first grid item and hands the grid's result back to the editor, so the
 * new sticker ends up as the frame's last child. Touch positions are offsets from the frame's
 * centre, where a new sticker is placed. The editor's private mViews list is read by reflection to
 * check stacking order and removal.
 */
package com.renrilin.mosaiceffect;

import static android.view.MotionEvent.*;
import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** Choose a sticker, then move, resize and delete it over the photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealMediaStore.class)
public class StickerTest {
	/**
	 * One editor per test, rebuilt in setUp; frame holds the sticker views, rel is the layout
	 * tapped to move focus off a sticker.
	 */
	private Air_ImageEditingActivity ed;
	private ViewGroup frame;
	private View rel;

	@Before
	public void setUp() throws Exception {
		// send_bitmap2 is static, so a sticker bitmap left by an earlier test would otherwise
		// carry into this one.
		Air_Utils.send_bitmap2 = null;
		ed = editor(image("g.png", Color.GREEN, 80, 60));
		frame = (ViewGroup) ed.findViewById(R.id.frame_sticker_container);
		rel = ed.findViewById(R.id.rel);
	}

	@Test
	public void chosenStickerIsDrawnOverMosaic() throws Exception {
		add(R.id.linear_face);
		Bitmap out = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
				Bitmap.Config.ARGB_8888);
		frame.draw(new Canvas(out));
		Bitmap face = BitmapFactory.decodeStream(ed.getAssets().open("Face/face_1.png"));
		// Expects the asset's pixel (60,60) to land at the frame's centre, and green from the
		// photo to show around the sticker.
		assertEquals(face.getPixel(60, 60), out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
		assertTrue(has(out, Color.GREEN));
	}

	@Test
	public void dragMovesItAndTouchesOutsideReachStickersBelow() throws Exception {
		// The sticker is dragged 100 left of centre; later touches there must still find it.
		View a = add(R.id.linear_emoji);
		touch(frame, ACTION_DOWN, 0, 0);
		touch(frame, ACTION_MOVE, -100, 0);
		touch(frame, ACTION_UP, -100, 0);
		// The back tab returns without a pick, yet the frame is expected to hold two children
		// afterwards. A touch 50 right of centre must then go unconsumed.
		add(R.id.back);
		assertEquals(2, frame.getChildCount());
		assertFalse(touch(frame, ACTION_DOWN, 50, 0));
		add(R.id.linear_love);
		assertEquals(3, frame.getChildCount());
		// With a third sticker added on top, a touch on the dragged sticker's spot is consumed.
		// That sticker also moves to the end of mViews.
		assertTrue(touch(frame, ACTION_DOWN, -100, 0));
		List<?> views = views();
		assertSame(a, views.get(views.size() - 1));
	}

	@Test
	public void deleteHandleRemovesTheStickerInEdit() throws Exception {
		View a = add(R.id.linear_emoji), b = add(R.id.linear_emoji);
		// (-60,-60) is the upper-left corner of a sticker at the centre; tapping it removes only
		// the newest sticker, b, from both the frame and mViews.
		tap(frame, -60, -60);
		assertNull(b.getParent());
		assertFalse(views().contains(b));
		tap(frame, -60, -60);
		// Tapping rel to the right of centre moves focus away. The next corner tap must leave a in
		// place, and only the one after removes it.
		tap(rel, 150, 0);
		tap(frame, -60, -60);
		assertSame(frame, a.getParent());
		tap(frame, -60, -60);
		assertNull(a.getParent());
		assertTrue(views().isEmpty());
	}

	@Test
	public void cornerHandleScalesAndRotatesIt() throws Exception {
		add(R.id.linear_emoji);
		// Before resizing, a point 100 right of centre lies outside the sticker.
		assertFalse(touch(frame, ACTION_DOWN, 100, 0));
		touch(frame, ACTION_DOWN, 60, 60);
		// The handle moves from (60,60) to (0,120): its distance from centre goes from about 84.9
		// to 120, about 1.41 times larger, and its angle from 45 to 90 degrees. Afterwards (100,0)
		// falls inside the sticker.
		touch(frame, ACTION_MOVE, 0, 120);
		touch(frame, ACTION_UP, 0, 120);
		assertTrue(touch(frame, ACTION_DOWN, 100, 0));
	}

	/**
	 * Returns the frame's last child, which is the new sticker only when the editor added one for
	 * this result.
	 */
	private View add(int tab) {
		ed.findViewById(R.id.linear_sticker).performClick();
		// Reads the intent the editor started for a result, so the grid gets the same request and
		// the reply can be matched to it.
		Intent req = shadowOf(ed).getNextStartedActivityForResult().intent;
		Air_GridActivity g = open(Air_GridActivity.class, req);
		g.findViewById(tab).performClick();
		idle();
		// The back tab leaves the grid without clicking any item.
		if (tab != R.id.back) {
			GridView gv = (GridView) g.findViewById(R.id.grid_view);
			gv.performItemClick(gv.getChildAt(0), 0, 0);
		}
		reply(g, ed, req);
		return frame.getChildAt(frame.getChildCount() - 1);
	}

	private List<?> views() throws Exception {
		Field f = Air_ImageEditingActivity.class.getDeclaredField("mViews");
		f.setAccessible(true);
		return (List<?>) f.get(ed);
	}

	/**
	 * Coordinates are offsets from the view's centre. The return value says whether any view
	 * consumed the event.
	 */
	private static boolean touch(View v, int action, float dx, float dy) {
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f + dx,
				v.getHeight() / 2f + dy, 0));
	}

	private static void tap(View v, float dx, float dy) {
		touch(v, ACTION_DOWN, dx, dy);
		touch(v, ACTION_UP, dx, dy);
		idle();
	}
}
