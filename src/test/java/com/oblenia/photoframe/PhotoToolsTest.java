/*
 * Checks the photo tools of the single-photo editor: the no-photo guard, the brightness and
 * contrast seek bars, effects and flip, the FilterTools mapping from FilterType to a GPUImage
 * filter, and dragging the photo. Most tests start from Screens.withPhoto, so the photo is already
 * shown. GPUImage work is observed through ShadowGPUImage.lastFilter rather than through pixels,
 * and the shown image through the main view's BitmapDrawable.
 */
package com.oblenia.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.oblenia.dual.photo.frame.R;
import com.oblenia.photoframe.FilterTools.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.ShadowGPUImage;
import jp.co.cyberagent.android.gpuimage.filter.*;

/**
 * J2 move and zoom, J3 brightness and contrast, J4 effects, J5 flip.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {
    /**
     * Returns the bitmap behind the main image; the tests compare it by identity to see whether a
     * tool replaced it.
     */
    private static Bitmap shown(SingleEditActivity activity) {
        return ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
    }

    @Test
    public void toolsWithoutAPhotoAskForOne() {
        SingleEditActivity activity = Screens.start(null, null).get();
        activity.findViewById(R.id.llbrightness).performClick();
        assertEquals("Set Image First", ShadowToast.getTextOfLatestToast());
        // Clearing the toast means the flip check can't pass on the brightness toast.
        ShadowToast.reset();
        activity.findViewById(R.id.llflip).performClick();
        assertEquals("Set Image First", ShadowToast.getTextOfLatestToast());
        // Effects use a differently cased message, Set image first, so the check must match it
        // exactly.
        activity.findViewById(R.id.e_hue).performClick();
        assertEquals("Set image first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarsBrightenAndContrastThePhoto() {
        SingleEditActivity activity = Screens.withPhoto();
        activity.findViewById(R.id.llbrightness).performClick();
        ((SeekBar) activity.findViewById(R.id.seekbarBrightness)).setProgress(40);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) activity.mainImage.getColorFilter()).getColorMatrix(matrix);
        assertEquals(40f, matrix.getArray()[4], 0f);
        ((SeekBar) activity.findViewById(R.id.seekbarContast)).setProgress(50);
        assertEquals(GPUImageContrastFilter.class, ShadowGPUImage.lastFilter.getClass());
    }

    @Test
    public void effectAppliesItsFilterAndFlipIsTheBaseOfLaterEffects() {
        SingleEditActivity activity = Screens.withPhoto();
        Bitmap loaded = shown(activity);
        // Flip swaps in a new bitmap object.
        activity.findViewById(R.id.llflip).performClick();
        Bitmap flipped = shown(activity);
        assertNotSame(loaded, flipped);
        // An effect then runs its GPUImage filter, and the shown bitmap must still be the flipped
        // one.
        activity.findViewById(R.id.e_sepia).performClick();
        assertEquals(GPUImageSepiaToneFilter.class, ShadowGPUImage.lastFilter.getClass());
        assertSame(flipped, shown(activity));
    }

    @Test
    public void filterToolsBuildsTheFilterOfEveryType() throws ReflectiveOperationException {
        // Listed in FilterType's declaration order, which values() follows; a new type fails the
        // length check until it is added here.
        Class<?>[] expected = {GPUImageLookupFilter.class, GPUImageColorBalanceFilter.class, GPUImageContrastFilter.class,
                GPUImageEmbossFilter.class, GPUImageExposureFilter.class, GPUImageFalseColorFilter.class, GPUImageGammaFilter.class,
                GPUImageHazeFilter.class, GPUImageLevelsFilter.class, GPUImageHueFilter.class, GPUImageKuwaharaFilter.class,
                GPUImageMonochromeFilter.class, GPUImagePosterizeFilter.class, GPUImageSaturationFilter.class,
                GPUImageSepiaToneFilter.class, GPUImageSharpenFilter.class, GPUImageToneCurveFilter.class, GPUImageVignetteFilter.class};
        FilterType[] types = FilterType.values();
        assertEquals(expected.length, types.length);
        for (int i = 0; i < types.length; i++) {
            assertEquals(expected[i], FilterTools.createFilter(RuntimeEnvironment.getApplication(), types[i]).getClass());
        }
        // Value 0 for CONTRAST is expected to produce contrast 1.0, the filter's neutral setting,
        // read from its private field.
        Object unchanged = FilterTools.createFilterWithValue(RuntimeEnvironment.getApplication(), FilterType.CONTRAST, 0);
        assertEquals(1.0f, (float) Screens.field(unchanged, "contrast"), 0f);
    }

    @Test
    public void dragMovesThePhoto() {
        SingleEditActivity activity = Screens.withPhoto();
        float[] before = new float[9];
        activity.mainImage.getImageMatrix().getValues(before);
        // A down at (10,10) and a move to (40,30) is a drag of 30 across and 20 down, so the image
        // matrix translation must grow by exactly those amounts, within 0.01.
        Screens.touch(activity.mainImage, MotionEvent.ACTION_DOWN, 10, 10);
        Screens.touch(activity.mainImage, MotionEvent.ACTION_MOVE, 40, 30);
        Screens.touch(activity.mainImage, MotionEvent.ACTION_UP, 40, 30);
        float[] after = new float[9];
        activity.mainImage.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01f);
    }
}
