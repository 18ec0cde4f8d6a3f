// Replacement for the colour picker library's listener (outside code): told of the colour the
// wheel is released on.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
