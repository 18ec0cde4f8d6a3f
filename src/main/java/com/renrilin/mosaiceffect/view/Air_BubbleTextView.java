/*
 * Redraws the sticker bitmap from a fresh copy of the ground image whenever the text, colour,
 * typeface or ground changes, so edits never pile up on one another. Its own listener type is
 * adapted onto the parent's listener.
 */
package com.renrilin.mosaiceffect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.renrilin.mosaiceffect.sticker.Air_Water_Sticker_time;

/**
 * A text sticker: its bitmap is the image given to setImageBitmap with the text drawn centred on
 * it, in the text's colour and typeface.
 */
public class Air_BubbleTextView extends Air_Water_Sticker_time {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(Air_BubbleTextView v);

		void onClick(Air_BubbleTextView v);

		void onTop(Air_BubbleTextView v);
	}

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private Bitmap ground;

	public Air_BubbleTextView(Context context, int color, long id) {
		super(context);
		textPaint.setColor(color);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);
		render();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		render();
	}

	public void setText(String text) {
		this.text = text;
		render();
	}

	public void setImageBitmap(Bitmap ground) {
		this.ground = ground;
		render();
	}

	private void render() {
		if (ground == null) {
			return;
		}
		// Copying to a mutable ARGB_8888 bitmap leaves the ground image unchanged and gives a
		// canvas to draw on; nothing renders until a ground is set.
		Bitmap bitmap = ground.copy(Bitmap.Config.ARGB_8888, true);
		// The text is half the image height, so a 200 px tall ground gets 100 px text; the
		// baseline y puts the middle of ascent-to-descent at half the height.
		textPaint.setTextSize(bitmap.getHeight() / 2f);
		new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f,
				(bitmap.getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
		setBitmap(bitmap);
	}

	public void setOperationListener(final OperationListener listener) {
		// Each callback passes this view rather than the parent-typed argument, so listeners
		// receive the subclass.
		setOperationListener(new Air_Water_Sticker_time.OperationListener() {
			@Override
			public void onDeleteClick() {
				listener.onDeleteClick();
			}

			@Override
			public void onEdit(Air_Water_Sticker_time v) {
				listener.onEdit(Air_BubbleTextView.this);
			}

			@Override
			public void onTop(Air_Water_Sticker_time v) {
				listener.onTop(Air_BubbleTextView.this);
			}
		});
	}
}
