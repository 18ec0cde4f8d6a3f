// Stand-in for the GPU image renderer (outside code). The real one renders its filters with
// OpenGL ES, which no machine here has; this one hands back a copy of the image as given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /**
     * The filter is ignored, unlike the library, which applies it to later results.
     */
    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
