// Replacement for the colour picker library's wheel (outside code): a wheel of `density` colours
// around its centre. A touch picks the colour under it: the changed listener hears it while the
// finger moves, the selected listener when it is lifted.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int density = 12;
    public int selectedColor;
    public OnColorChangedListener changedListener;
    public OnColorSelectedListener selectedListener;

    public ColorPickerView(Context context) {
        super(context);
    }

    int colorAt(int index) {
        return Color.HSVToColor(new float[] { index * 360f / density, 1f, 1f });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        RectF oval = new RectF(left, top, left + size, top + size);
        float sweep = 360f / density;
        for (int i = 0; i < density; i++) {
            paint.setColor(colorAt(i));
            canvas.drawArc(oval, i * sweep, sweep, true, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                event.getX() - getWidth() / 2f));
        // Only the angle counts here, so every pick is fully saturated. The library's flower wheel
        // also varies saturation with distance from the centre.
        selectedColor = colorAt((int) ((angle + 360) % 360 / (360f / density)));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedListener != null) {
                selectedListener.onColorSelected(selectedColor);
            }
        } else if (changedListener != null) {
            changedListener.onColorChanged(selectedColor);
        }
        return true;
    }
}
