/*
 * Covers the text tool. The tests open Air_Text_edit directly, or from the editor's text tab when
 * the result must go back to it. The helper type() fills the latest dialog's edit field and
 * presses yes, and returns whether the dialog closed. Size, font and colour are then changed
 * through their panels or dialog, and the tests check the text view and the static Air_Utils
 * fields that the screens share. pick() drives the colour dialog by touching its wheel at a spot
 * chosen by offsets from the wheel's centre.
 */
package com.renrilin.mosaiceffect;

import static com.renrilin.mosaiceffect.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Text: a typed word, sized, in a font and colour, over the photo. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

	@Test
	public void typedWordBecomesStickerOverPhoto() throws Exception {
		// text_bitmap is static, so a bitmap left by an earlier test could otherwise show up here.
		Air_Utils.text_bitmap = null;
		Air_ImageEditingActivity editor = editor(image("p.png", Color.BLACK, 80, 60));
		editor.findViewById(R.id.linear_text).performClick();
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		Air_Text_edit t = open(Air_Text_edit.class, request);
		assertTrue(type("WWW"));
		t.findViewById(R.id.done).performClick();
		// The text screen's result is handed back to the editor with the same request intent,
		// which is what adds the sticker.
		reply(t, editor, request);
		ViewGroup frame = (ViewGroup) editor.findViewById(R.id.frame_sticker_container);
		View sticker = frame.getChildAt(frame.getChildCount() - 1);
		// The sticker view's private bitmap field is read by reflection to look at the drawn text.
		Field f = sticker.getClass().getDeclaredField("bitmap");
		f.setAccessible(true);
		Bitmap b = (Bitmap) f.get(sticker);
		// Pixel (0,0) must be fully transparent, so only the glyphs are drawn.
		assertEquals(0, b.getPixel(0, 0));
		int white = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				white += b.getPixel(x, y) == Color.WHITE ? 1 : 0;
		// More than 20 white pixels show that the glyphs of "WWW" were drawn in white.
		assertTrue(white > 20);
	}

	@Test
	public void emptyEntryRefusedEditReopens() {
		// Started with no intent, the screen is expected to show its text dialog at once;
		// getLatestDialog picks that dialog up.
		Air_Text_edit t = open(Air_Text_edit.class, null);
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty entry keeps the dialog open and sets an error on its field instead.
		assertFalse(type(""));
		assertEquals("Please Enter Text",
				((EditText) d.findViewById(R.id.edit_text)).getError().toString());
		assertTrue(type("Hi"));
		assertEquals("Hi", t.Text.getText().toString());
		// The edit tab must bring the text dialog back once a word has been accepted.
		t.findViewById(R.id.linear_edit).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sizeReleasedBelow30GoesBackTo30() {
		Air_Text_edit t = open(Air_Text_edit.class, null);
		type("Hi");
		View tab = t.findViewById(R.id.linear_size);
		tab.performClick();
		idle();
		// Text size is read in pixels, so expected sizes are sp values times scaledDensity; at a
		// scaledDensity of 2, 30 sp reads as 60.
		float sp = t.getResources().getDisplayMetrics().scaledDensity;
		// A tap at the seek bar's left end gives the lowest value, which the screen raises to 30
		// sp.
		touch(t.sk, 0, 0);
		assertEquals(30 * sp, t.Text.getTextSize(), 0.01);
		// A tap at the right end gives 100 sp.
		touch(t.sk, t.sk.getWidth(), 0);
		assertEquals(100 * sp, t.Text.getTextSize(), 0.01);
		// A second click on the same tab hides the size panel.
		tab.performClick();
		assertEquals(View.GONE, t.layout_zoom.getVisibility());
	}

	@Test
	public void fontPickSetsTypefaceAndClosesPanel() {
		Air_Utils.typeface = null;
		Air_Text_edit t = open(Air_Text_edit.class, null);
		type("Hi");
		t.findViewById(R.id.linear_font).performClick();
		idle();
		GridView grid = t.grid_change_font_style;
		float[] w = new float[3];
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) grid.getChildAt(i);
			assertEquals("TEXT", row.getText().toString());
			w[i] = row.getPaint().measureText("TEXT");
		}
		// All three rows show "TEXT" at different widths, so each row uses a different typeface.
		assertTrue(w[0] != w[1] && w[1] != w[2] && w[0] != w[2]);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(View.GONE, t.layout_font.getVisibility());
		// The picked font is kept in the static Air_Utils.typeface and applied to the text view.
		assertSame(Air_Utils.typeface, t.Text.getTypeface());
		Paint p = t.Text.getPaint();
		// "iiii" and "WWWW" measure the same only in a fixed-width font, so row 2's typeface is
		// monospaced.
		assertEquals(p.measureText("iiii"), p.measureText("WWWW"), 0.01);
	}

	@Test
	public void colourOkSetsTextColourCancelKeepsIt() {
		Air_Text_edit t = open(Air_Text_edit.class, null);
		type("Hi");
		// Offsets (1,0) touch right of centre at a small positive angle. In the stub wheel that
		// falls in wedge 0, hue 0, which is Color.RED.
		pick(t, 1, 0, Dialog.BUTTON_POSITIVE);
		assertEquals(Color.RED, t.Text.getCurrentTextColor());
		assertEquals(Color.RED, Air_Utils.colorcode);
		assertEquals(Color.RED, t.colorCode);
		// Offsets (0,1) touch below centre, giving another colour, but Cancel must leave red in
		// the text view and in Air_Utils.colorcode.
		pick(t, 0, 1, Dialog.BUTTON_NEGATIVE);
		assertEquals(Color.RED, t.Text.getCurrentTextColor());
		assertEquals(Color.RED, Air_Utils.colorcode);
	}

	private static void pick(Air_Text_edit t, int dx, int dy, int button) {
		t.findViewById(R.id.linear_color).performClick();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// android.R.id.custom holds the dialog's custom layout; its first child is the builder's
		// layout, whose first child is the wheel.
		View v = ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom))
				.getChildAt(0)).getChildAt(0);
		int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
		// The extra +1 on y keeps a touch with dy 0 just below the horizontal. Its angle then
		// stays slightly positive and lands in wedge 0, not in the last wedge near 360.
		touch(v, cx + dx * cx / 2, cy + dy * cy / 2 + 1);
		d.getButton(button).performClick();
		idle();
	}

	/**
	 * DOWN then UP at the same spot: in the stub wheel DOWN reports a changed colour and UP a
	 * selected one.
	 */
	private static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static boolean type(String word) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_text)).setText(word);
		d.findViewById(R.id.yes).performClick();
		idle();
		// True means the dialog accepted the word and closed; false means it stayed open.
		return !d.isShowing();
	}
}
