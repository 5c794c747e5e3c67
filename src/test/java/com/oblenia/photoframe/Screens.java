/*
 * Shared helpers for the editor tests and the start command: building SingleEditActivity from
 * frame and photo extras, polling until a condition holds, reading private fields, and sending
 * single touch events. Results posted to the main thread arrive only while its looper is idled, so
 * callers use idle or waitUntil between acting and checking.
 */
package com.oblenia.photoframe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the editor as the start command does, and waits for what Glide loads on its threads.
 */
final class Screens {
    /**
     * These paths are relative to the working directory, so the tests expect to run where
     * stubs/data can be found.
     */
    static final String FRAME = new File("stubs/data/frame.png").getAbsolutePath();
    static final String PHOTO = new File("stubs/data/photo.png").getAbsolutePath();

    private Screens() {
    }

    static ActivityController<SingleEditActivity> start(String frame, String photo) {
        // Either extra may be null, as the no-photo tests pass; setup takes the activity through
        // create, start and resume and makes it visible.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Drawable", frame).putExtra("imageUri", photo);
        return Robolectric.buildActivity(SingleEditActivity.class, intent).setup();
    }

    /**
     * The editor with the sample frame and photo, once Glide has shown both.
     */
    static SingleEditActivity withPhoto() {
        SingleEditActivity activity = start(FRAME, PHOTO).get();
        waitUntil(() -> activity.mainImage.getVisibility() == View.VISIBLE && activity.mainImage.getDrawable() != null);
        return activity;
    }

    /**
     * Checks the condition first, then idles the main looper and sleeps 10 ms so background loads
     * can finish. It fails after 10 seconds, and an interrupt also becomes a test failure.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A private field of the editor's own classes, read as the screen sees it.
     */
    static Object field(Object object, String name) throws ReflectiveOperationException {
        // Looks only at fields declared by the object's own class, not at inherited ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0, and the coordinates are in the view's own space; the
        // event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
