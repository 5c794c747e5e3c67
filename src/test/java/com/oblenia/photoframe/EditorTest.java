/*
 * Robolectric tests that start SingleEditActivity through a Screens helper and check its opening
 * state, its handling of missing extras, and how back and up close open panels one at a time
 * before leaving.
 */
package com.oblenia.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.oblenia.dual.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * J1, opening the editor, and J11, back and up.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Test
    public void opensWithFrameOverPhotoAndPanelsHidden() {
        SingleEditActivity activity = Screens.withPhoto();
        assertEquals("Photo Frame", activity.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivFrame)).getDrawable());
        for (int panel : new int[]{R.id.llAdjust, R.id.scrollEffects, R.id.ll_bottomview, R.id.mRecycleview}) {
            assertEquals(View.GONE, activity.findViewById(panel).getVisibility());
        }
        // The editor records its mode in the shared static as it opens.
        assertEquals("single", DualEditActivity.editMode);
    }

    @Test
    public void withoutExtrasStaysUpAndToastsFileNotFound() {
        SingleEditActivity activity = Screens.start(null, null).get();
        // The toast may appear later, so the test polls until it does instead of checking once.
        Screens.waitUntil(() -> "File Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesOnePanelPerPressThenLeaves() {
        SingleEditActivity activity = Screens.withPhoto();
        // Opening the sticker panel after brightness must close the adjust panel, so only one
        // panel is open at a time.
        activity.findViewById(R.id.llbrightness).performClick();
        activity.findViewById(R.id.llsticker).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.llAdjust).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottomview).getVisibility());

        // One back press closes the open panel without finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottomview).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.llframe).performClick();
        // Up (android.R.id.home) acts like back: first it closes the frame list, then, with
        // nothing open, it finishes.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.GONE, activity.findViewById(R.id.mRecycleview).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
