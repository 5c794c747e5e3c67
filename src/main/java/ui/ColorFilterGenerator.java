/*
 * Builds a colour matrix filter whose fifth column adds the same offset to red, green and blue.
 */
package ui;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {
    /**
     * Adds value to the red, green and blue of every pixel (0 to 255 each), so 0 leaves the
     * picture as it is and the seek bar's 100 brightens it by 100 steps.
     */
    public static ColorFilter adjustBrightness(int value) {
        // e.g. value 40 turns pixel (100, 200, 230) into (140, 240, 255), since results are
        // clamped at 255; alpha is unchanged.
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0}));
    }
}
