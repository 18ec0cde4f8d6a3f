// Replacement for the colour picker library's dialog builder (outside code): a dialog with the
// wheel and, when asked, an EditText that shows the current colour's hex and takes a typed one.
// The positive button hands the current colour, the initial one if none was picked, to its
// listener; allColors is always null.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView view;
    private final Context context;
    private OnColorChangedListener changedListener;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        view.selectedColor = color;
        return this;
    }

    /**
     * The type is ignored in this stub, which always draws plain wedges; the library uses it to
     * choose how the wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        view.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        view.selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text,
            final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, view.selectedColor, null);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (250 * context.getResources().getDisplayMetrics().density);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        final EditText edit = new EditText(context);
        edit.setTextColor(colorEditTextColor);
        edit.setText(hex(view.selectedColor));
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    view.selectedColor = Color.parseColor(s.toString());
                } catch (IllegalArgumentException e) {
                    // not a colour yet: the current one stays
                }
            }
        });
        view.changedListener = new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                edit.setText(hex(color));
                if (changedListener != null) {
                    changedListener.onColorChanged(color);
                }
            }
        };
        if (showColorEdit) {
            layout.addView(edit);
        }
        return builder.setView(layout).create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
