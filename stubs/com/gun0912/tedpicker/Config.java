// Replacement for the image picker library's settings (outside code). The system picker that
// ImagePickerActivity hands the picking to has no camera, title, bar or flash of its own, so only
// the selection minimum and limit are kept.
package com.gun0912.tedpicker;

public class Config {
    int selectionMin = 1;
    int selectionLimit = Integer.MAX_VALUE;

    public void setCameraHeight(int dimenRes) {
    }

    public void setToolbarTitleRes(int stringRes) {
    }

    public void setSelectionMin(int min) {
        selectionMin = min;
    }

    public void setSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    public void setSelectedBottomHeight(int dimenRes) {
    }

    public void setFlashOn(boolean flashOn) {
    }
}
