/*
 * Tests where the editor's frame list and its new photos come from. Frames are read through
 * FirebaseDatabase from a temporary JSON file. Photos come from the gallery picker, its permission
 * request, and the image result with request code 34962. openFrames fixes the data before the
 * screen starts and waits for the list. waitForSquarePhoto polls until the square sample has
 * replaced the 320 × 240 photo, which is how a newly chosen photo is told apart.
 */
package com.oblenia.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenia.dual.photo.frame.R;
import com.sangcomz.fishbun.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * J6 frames from the database and J7 a new photo from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PickFramesAndPhotosTest {
    /**
     * The square sample frame, loaded as a photo, tells a new photo from the 320 × 240 one.
     */
    private static final File SQUARE = new File(Screens.FRAME);

    /**
     * Writes the given children under a frames node and points the system property that Query
     * reads at the file before the screen starts, so the read the frame tool triggers finds it.
     * The property stays set for later tests in the same JVM until replaced. Screens.waitUntil
     * idles the main looper, where Query delivers its read, until the list has an adapter.
     */
    private static SingleEditActivity openFrames(String frames) throws Exception {
        File json = File.createTempFile("frames", ".json");
        Files.writeString(json.toPath(), "{\"frames\": {" + frames + "}}");
        System.setProperty("firebase.database.file", json.getPath());
        SingleEditActivity activity = Screens.withPhoto();
        activity.findViewById(R.id.llframe).performClick();
        RecyclerView list = activity.findViewById(R.id.mRecycleview);
        Screens.waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static void waitForSquarePhoto(SingleEditActivity activity) {
        Screens.waitUntil(() -> {
            BitmapDrawable photo = (BitmapDrawable) activity.mainImage.getDrawable();
            return photo != null && photo.getBitmap().getWidth() == photo.getBitmap().getHeight();
        });
    }

    @Test
    public void framesAreListedNewestKeyFirstAndATapLoadsOne() throws Exception {
        // Keys a, c and b are written out of order. The checks expect the newest key first (c, b,
        // a): index 0 is c with FRAME, and index 2 is a, the only one with a thumbnail URL.
        SingleEditActivity activity = openFrames("\"a\": {\"url\": \"" + Screens.PHOTO + "\", \"fthumburl\": \"" + Screens.PHOTO
                + "\"}, \"c\": {\"url\": \"" + Screens.FRAME + "\"}, \"b\": {\"url\": \"" + Screens.PHOTO + "\"}");
        List<ModelFrame> frames = (List<ModelFrame>) Screens.field(activity, "frames");
        assertEquals(3, frames.size());
        assertEquals(Screens.FRAME, frames.get(0).getUrl());
        assertEquals(Screens.PHOTO, frames.get(2).getFthumburl());

        RecyclerView list = activity.findViewById(R.id.mRecycleview);
        ImageView frame = activity.findViewById(R.id.ivFrame);
        Object before = frame.getDrawable();
        // The click waits for all three rows to be laid out.
        Screens.waitUntil(() -> list.getChildCount() == 3);
        // Row 2 is frame a, whose url is the 320 × 240 photo.
        list.getChildAt(2).performClick();
        Screens.waitUntil(() -> frame.getDrawable() != before && frame.getDrawable() != null);
        BitmapDrawable shown = (BitmapDrawable) frame.getDrawable();
        // The loaded frame may be scaled, so only its 4:3 shape is checked: a bitmap 640 wide must
        // be 240 × 640 / 320 = 480 high.
        assertEquals(240 * shown.getBitmap().getWidth() / 320, shown.getBitmap().getHeight());

        // A second file with a single key replaces the first through the same property, and the
        // list then holds one item.
        RecyclerView one = openFrames("\"only\": {\"url\": \"" + Screens.FRAME + "\"}").findViewById(R.id.mRecycleview);
        assertEquals(1, one.getAdapter().getItemCount());

        // An editor created and destroyed before the read is delivered must never receive frames;
        // Query drops reports to listeners removed in the meantime.
        SingleEditActivity gone = Robolectric.buildActivity(SingleEditActivity.class).create().destroy().get();
        Screens.idle();
        assertNull(Screens.field(gone, "frames"));
    }

    @Test
    public void galleryAsksForPermissionFirst() {
        SingleEditActivity activity = Screens.withPhoto();
        activity.findViewById(R.id.llgallery).performClick();
        // Without the permission granted, the first started activity is the system permission
        // request, and nothing is started after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void albumAnswerBecomesThePhoto() throws Exception {
        // The square sample is put in the shared Pictures folder so the album has a picture to
        // list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.copy(SQUARE.toPath(), new File(pictures, "square.png").toPath());
        SingleEditActivity activity = Screens.withPhoto();
        SeekBar contrast = activity.findViewById(R.id.seekbarContast);
        // Contrast is moved first so the final check can see it reset to 0 once the new photo
        // arrives.
        contrast.setProgress(50);
        // With the media permission granted, the gallery tool must start the album picker for a
        // result with request code 27.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.llgallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(27, picker.requestCode);

        // The album screen is built from the picker intent; its grid is the first child of the
        // content view, and item 0 is picked.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, picker.intent).setup().get();
        assertEquals("Image Library", album.getTitle());
        GridView grid = (GridView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The album's answer is handed back to the editor as the result for the picker intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        waitForSquarePhoto(activity);
        assertEquals(0, contrast.getProgress());
    }

    @Test
    public void easyImageResultBecomesThePhotoAndAnEmptyOrUnreadableOneToasts() {
        SingleEditActivity activity = Screens.withPhoto();
        // 34962 is the request code the editor is expected to treat as an image result. A URI to a
        // missing file and an intent with no data both toast Image not found, and a readable file
        // becomes the photo.
        activity.onActivityResult(34962, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check sees a new toast, not this one.
        ShadowToast.reset();
        activity.onActivityResult(34962, Activity.RESULT_OK, new Intent());
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(34962, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SQUARE)));
        waitForSquarePhoto(activity);
    }
}
