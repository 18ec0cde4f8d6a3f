/*
 * Holds one bitmap and one Matrix that maps it onto the view; drawing, the frame, the handles and
 * hit tests all read that matrix, and gestures change it. place() fits the bitmap once the view
 * has a size. After that, each ACTION_DOWN chooses delete, scale-and-rotate or drag, and later
 * moves update the matrix until the gesture ends.
 */
package com.renrilin.mosaiceffect.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo: its bitmap, first drawn centred, is dragged by touch. In edit mode it
 * has a frame, a delete handle at its top-left corner and a handle at its bottom-right corner that
 * scales and rotates it. A touch outside the bitmap and handles is left to the views below.
 */
public class Air_Water_Sticker_time extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(Air_Water_Sticker_time v);

		void onTop(Air_Water_Sticker_time v);
	}

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	/**
	 * Radius of both handles for drawing and for touch, 14 dp in pixels: 28 px at density 2.
	 */
	private final float handle;
	private Bitmap bitmap;
	/**
	 * placed limits place() to one run, so a redraw never undoes a drag or zoom.
	 */
	private boolean placed, inEdit;
	private OperationListener listener;
	private int mode = NONE;
	private float lastX, lastY;

	public Air_Water_Sticker_time(Context context) {
		super(context);
		handle = 14 * context.getResources().getDisplayMetrics().density;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	/** Centres the bitmap, shrunk to fit, once the view has its size. */
	private void place() {
		// Before layout a side is 0 and would give a zero scale, so placing waits.
		if (placed || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The fit only shrinks: an 800x300 bitmap in a 400x300 view gets scale min(1, 0.5, 1) =
		// 0.5 and offset (0, 75), which centres the 400x150 result.
		float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight()));
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		placed = true;
	}

	/** The bitmap's corners as drawn: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		float[] points = { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0,
				bitmap.getHeight() };
		matrix.mapPoints(points);
		return points;
	}

	private boolean near(float px, float py, float x, float y) {
		return Math.hypot(px - x, py - y) <= handle;
	}

	private boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		// Maps the touch back into bitmap pixels, so a hit follows the rotated outline rather than
		// a bounding box.
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth()
				&& point[1] <= bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		place();
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit) {
			float[] p = corners();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.WHITE);
			for (int i = 0; i < 8; i += 2) {
				// Joins each corner to the next; % 8 wraps the last corner back to the first to
				// close the frame.
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			canvas.drawCircle(p[0], p[1], handle, paint);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p[4], p[5], handle, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		place();
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float[] p = corners();
			// Delete is tested before the scale handle, so it wins where the two overlap; no mode
			// is set, so the rest of that gesture does nothing.
			if (inEdit && near(p[0], p[1], x, y)) {
				mode = NONE;
				if (listener != null) {
					listener.onDeleteClick();
				}
				return true;
			}
			if (inEdit && near(p[4], p[5], x, y)) {
				mode = ZOOM;
			} else if (onBitmap(x, y)) {
				mode = DRAG;
			} else {
				// Leaving ACTION_DOWN unconsumed passes the touch to the views below, and no more
				// events of that gesture arrive here.
				return false;
			}
			if (listener != null) {
				listener.onEdit(this);
				listener.onTop(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == ZOOM) {
				float[] c = { bitmap.getWidth() / 2f, bitmap.getHeight() / 2f };
				matrix.mapPoints(c);
				// Scale and turn come from the pointer's distance and angle about the drawn
				// centre. Moving from 50 px to 100 px away doubles the size, and moving from 0° to
				// 90° around it turns it 90°. A pointer exactly on the centre is skipped, because
				// the ratio would divide by zero.
				double before = Math.hypot(lastX - c[0], lastY - c[1]);
				if (before > 0) {
					float scale = (float) (Math.hypot(x - c[0], y - c[1]) / before);
					float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
							- Math.atan2(lastY - c[1], lastX - c[0]));
					matrix.postScale(scale, scale, c[0], c[1]);
					matrix.postRotate(angle, c[0], c[1]);
				}
			}
			invalidate();
			break;
		default:
			mode = NONE;
		}
		// Kept after every event, down included, so the first move is measured from the touch-down
		// point.
		lastX = x;
		lastY = y;
		return true;
	}
}
