// Replacement for the colour picker library's listener (outside code): told of each colour the
// wheel moves over.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
