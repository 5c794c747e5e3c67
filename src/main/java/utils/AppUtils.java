/*
 * Static helpers shared across screens: the frames node name, the sticker drawable names, an
 * ImageHelper factory, and one app-wide loading dialog kept in a static field.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public class AppUtils {
    /**
     * The database node that holds the frames, one child per frame.
     */
    public static final String framesNode = "frames";
    private static ProgressDialog loadingDialog;

    /**
     * Names of the sticker drawables, in the order the sticker strip shows them.
     */
    public static ArrayList<String> getStickerNames() {
        // Each call returns a new modifiable list, so a caller may change its list without
        // touching another's.
        return new ArrayList<>(Arrays.asList("sticker_circle", "sticker_square", "sticker_triangle", "sticker_diamond"));
    }

    public static ImageHelper getImageHelper(Activity activity) {
        return new ImageHelper(activity);
    }

    /**
     * Shows a loading dialog that closes itself after at most maxSeconds, in case nothing
     * dismisses it.
     */
    public static void showLoadingDialog(Activity activity, int maxSeconds) {
        // Closing any earlier dialog first keeps at most one on screen, with the field pointing at
        // it.
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(activity, null, "Loading...");
        // e.g. maxSeconds 10 posts the dismissal 10000 ms later; 1000L makes the product a long.
        new Handler(Looper.getMainLooper()).postDelayed(AppUtils::dismissLoadingDialog, maxSeconds * 1000L);
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes a second dismiss, such as the timed one, do nothing.
            loadingDialog = null;
        }
    }
}
