/*
 * Runs the editor as a one-off screen capture rather than a check. Every setting comes from system
 * properties, the Screens helpers drive the activity, and the last step draws the whole window
 * into a bitmap. Native graphics mode and the fixed 360 × 640 dp xhdpi device give real drawing on
 * a 720 × 1280 pixel screen.
 */
package com.oblenia.photoframe;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: Robolectric starts SingleEditActivity with the
 * string extras Drawable (-Dframe) and imageUri (-Dphoto), waits until both are shown, clicks the
 * tools named by -Dclick (view id names, comma-separated), taps item -Dpick of the open list, and
 * saves the screen to -Dscreen (target/screen.png), printing its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // A missing -Dframe or -Dphoto gives a null extra; the wait below still needs both images
        // shown, or it fails after 10 seconds.
        SingleEditActivity activity = Screens.start(System.getProperty("frame"), System.getProperty("photo")).get();
        ImageView frame = activity.findViewById(com.oblenia.dual.photo.frame.R.id.ivFrame);
        Screens.waitUntil(() -> frame.getDrawable() != null && activity.mainImage.getDrawable() != null);
        // An unset -Dclick splits into one empty name, which is skipped; each name is resolved as
        // an id resource in the app's package.
        for (String name : System.getProperty("click", "").split(",")) {
            if (!name.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
            }
        }
        Screens.waitUntil(() -> true);
        if (System.getProperty("pick") != null) {
            Object before = frame.getDrawable();
            RecyclerView list = activity.findViewById(com.oblenia.dual.photo.frame.R.id.mRecycleview);
            Screens.waitUntil(() -> list.getChildCount() > 0);
            // The index counts laid-out rows of the list, and the wait ends once the frame
            // drawable has changed.
            list.getChildAt(Integer.parseInt(System.getProperty("pick"))).performClick();
            Screens.waitUntil(() -> frame.getDrawable() != before);
        }
        // A short sleep and an idle let loads still in flight reach the screen before it is drawn.
        Thread.sleep(300);
        Screens.idle();
        View root = activity.getWindow().getDecorView();
        // The window is drawn at its laid-out size; PNG ignores the quality argument of 100.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(screen.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screen saved to " + file);
    }
}
