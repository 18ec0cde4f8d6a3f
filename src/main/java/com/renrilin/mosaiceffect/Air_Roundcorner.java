/*
 * Draws the image clipped to a rounded rectangle the size of the view.
 */
package com.renrilin.mosaiceffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image inside a rectangle with rounded corners.
 */
public class Air_Roundcorner extends ImageView {
	private static final float RADIUS = 20f;
	private final Path clip = new Path();

	public Air_Roundcorner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw from the current size; RADIUS is in raw pixels and is
		// not scaled by density.
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), RADIUS, RADIUS,
				Path.Direction.CW);
		// Clipping before super.onDraw keeps the whole image inside the curve.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
