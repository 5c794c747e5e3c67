// Stand-in for the GPU that GPUImage renders with: Robolectric has no OpenGL, so this shadow keeps
// the image and the filter it is given and hands the image back unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
    public static GPUImageFilter lastFilter;
    private Bitmap image;

    @Resetter
    public static void reset() {
        lastFilter = null;
    }

    /**
     * Does nothing, while GPUImage's constructor checks for OpenGL ES 2 and sets up its renderer.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        lastFilter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
