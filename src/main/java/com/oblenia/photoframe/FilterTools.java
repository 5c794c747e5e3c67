/*
 * Maps each effect type to a newly built GPUImage filter with fixed settings, and lets a seek bar
 * value set the strength for contrast alone. Every call builds a new filter object, so no two
 * callers ever share one, and the lookup effect decodes its table bitmap from resources each time.
 */
package com.oblenia.photoframe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.oblenia.dual.photo.frame.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter behind each effect button and the contrast seek bar.
 */
public class FilterTools {
    /**
     * Every constant has its own branch in createFilter except VIGNETTE, which is reached through
     * the default branch.
     */
    public enum FilterType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        LEVELS_FILTER_MIN, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN,
        TONE_CURVE, VIGNETTE
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return lookup;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // Midtone shifts are given as red, green, blue: +0.2 red and -0.2 blue warm the
                // middle range while green stays as it is.
                balance.setMidtones(new float[]{0.2f, 0.0f, -0.2f});
                return balance;
            case CONTRAST:
                // Contrast, saturation and sharpen at 2.0 are twice their neutral strength;
                // exposure 0.5 multiplies colours by 2 to the power 0.5, about 1.41.
                return new GPUImageContrastFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                // The colour is raised to this power, so 2.0 darkens mid-tones: 0.5 becomes 0.25
                // while black and white stay fixed.
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter();
            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // Black point 0.2: input at or below 0.2 turns black and the rest is stretched
                // over the full range; mid 1.0 and max 1.0 leave gamma and white point alone.
                levels.setMin(0.2f, 1.0f, 1.0f);
                return levels;
            case HUE:
                // Rotates every hue by 90 degrees.
                return new GPUImageHueFilter(90.0f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // The curve through (0.5, 0.6) lifts middle grey from 0.5 to 0.6 while keeping
                // black at 0 and white at 1.
                toneCurve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.6f), new PointF(1.0f, 1.0f)});
                return toneCurve;
            // Also catches any constant that lacks its own case.
            default: // VIGNETTE
                return new GPUImageVignetteFilter();
        }
    }

    /**
     * For CONTRAST, value is the seek bar's progress (0 to 100): 0 keeps the contrast as it is
     * (1.0), 100 doubles it. Other types take their plain filter.
     */
    public static GPUImageFilter createFilterWithValue(Context context, FilterType type, float value) {
        if (type == FilterType.CONTRAST) {
            // e.g. progress 50 gives 1.0 + 0.5 = 1.5, halfway between unchanged and doubled.
            return new GPUImageContrastFilter(1.0f + value / 100.0f);
        }
        // For every other type, value is ignored.
        return createFilter(context, type);
    }
}
