/*
 * Keeps process-wide state in a singleton published from onCreate: a name-to-bitmap map that
 * screens fill and read, the frame size, and two static flags that screens set and test.
 */
package com.oblenia.photoframe;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Holds what one screen hands to the next: the finished pictures by name and the frame size.
 */
public class PhotoFrameApplication extends Application {
    /**
     * True while the user is away in an image picker, so returning from it is not a fresh start.
     */
    public static boolean pickingImage;
    /**
     * True once an interstitial has been closed (or skipped), so the next screen may open.
     */
    public static boolean adClosed;
    /**
     * Set in onCreate, which the platform runs before any activity starts, so activities see it
     * non-null.
     */
    private static PhotoFrameApplication instance;
    /**
     * Putting a name again replaces its bitmap; clearBitmaps drops every entry at once.
     */
    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    private int frameWidth;
    private int frameHeight;

    public static PhotoFrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void clearBitmaps() {
        bitmaps.clear();
    }

    public void putBitmap(String name, Bitmap bitmap) {
        bitmaps.put(name, bitmap);
    }

    /**
     * Returns null for a name never put, or dropped by clearBitmaps.
     */
    public Bitmap getBitmap(String name) {
        return bitmaps.get(name);
    }
}
