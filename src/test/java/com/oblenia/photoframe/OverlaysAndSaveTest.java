/*
 * Drives the single-photo editor through its sticker, text and save-and-continue flows and checks
 * the result on the canvas view rlMain. The private helpers wrap the steps the tests repeat:
 * picking a sticker from the strip, tapping a view with a down/up pair, and filling and closing
 * the text editor. Each helper ends with an idle main looper, so posted work has run before the
 * asserts. Private state, such as a sticker's inEdit flag and the activity's sticker list, is read
 * by reflection through Screens.field.
 */
package com.oblenia.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenia.dual.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import sticker.StickerView;
import textsticker.TextStickerView;

/**
 * J8 stickers, J9 text, J10 save and go on.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlaysAndSaveTest {
    /**
     * Waits for the strip to lay out the wanted item, since the RecyclerView fills in after the
     * click that opened it. It then taps that item's image and returns the sticker the activity
     * now holds as current.
     */
    private static StickerView addSticker(SingleEditActivity activity, int index) {
        RecyclerView strip = activity.findViewById(R.id.rv_sticker);
        Screens.waitUntil(() -> strip.getChildCount() > index);
        strip.getChildAt(index).findViewById(R.id.img_display).performClick();
        Screens.idle();
        return activity.currentStickerView;
    }

    /**
     * Reads the private flag the tests use to tell whether a sticker is the selected one.
     */
    private static boolean inEdit(StickerView sticker) throws ReflectiveOperationException {
        return (boolean) Screens.field(sticker, "inEdit");
    }

    /**
     * A down and an up at one point in the view's own coordinates, followed by an idle so whatever
     * the tap posted has run.
     */
    private static void tap(View view, float x, float y) {
        Screens.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Screens.touch(view, MotionEvent.ACTION_UP, x, y);
        Screens.idle();
    }

    /**
     * Expects the text editor to be open already: it types the text, picks the colour swatch at
     * colorIndex in ll_text_colors, then presses button, which is done or remove in these tests.
     */
    private static void edit(SingleEditActivity activity, String text, int colorIndex, int button) {
        // The idle first lets a just-opened editor fragment attach its views before they are
        // looked up.
        Screens.idle();
        ((EditText) activity.findViewById(R.id.et_text)).setText(text);
        ((ViewGroup) activity.findViewById(R.id.ll_text_colors)).getChildAt(colorIndex).performClick();
        activity.findViewById(button).performClick();
        Screens.idle();
    }

    @Test
    public void stickersAreAddedSelectedRaisedAndDeleted() throws ReflectiveOperationException {
        SingleEditActivity activity = Screens.start(null, null).get();
        ViewGroup canvas = activity.findViewById(R.id.rlMain);
        // Opens the sticker strip, which addSticker depends on being shown.
        activity.findViewById(R.id.llsticker).performClick();
        StickerView first = addSticker(activity, 0);
        assertSame(canvas, first.getParent());
        assertTrue(inEdit(first));
        // A second sticker takes the selection from the first.
        StickerView second = addSticker(activity, 1);
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));

        // Tapping empty canvas at (1,1) leaves no sticker selected.
        tap(canvas, 1, 1);
        assertFalse(inEdit(second));
        // Tapping the first sticker's centre selects it again and, as the list check shows, moves
        // it from index 0 to index 1 of stickerViews, the end of the two-item list.
        tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
        List<?> stickers = (List<?>) Screens.field(activity, "stickerViews");
        assertSame(first, stickers.get(1));
        assertTrue(inEdit(first));

        // The sticker's matrix maps its own origin to the point of its top-left corner in the
        // sticker view; a tap there is expected to delete the sticker from both the canvas and the
        // list.
        float[] corner = {0, 0};
        ((Matrix) Screens.field(first, "matrix")).mapPoints(corner);
        tap(first, corner[0], corner[1]);
        assertEquals(-1, canvas.indexOfChild(first));
        assertEquals(1, stickers.size());
    }

    @Test
    public void textIsAddedEditedAndRemoved() {
        SingleEditActivity activity = Screens.start(null, null).get();
        ViewGroup canvas = activity.findViewById(R.id.rlMain);
        activity.findViewById(R.id.lltext).performClick();
        // Swatch 2 is expected to give red, and swatch 4 below to give blue.
        edit(activity, "Hello", 2, R.id.btn_done);
        TextStickerView text = SingleEditActivity.currentTextView;
        assertSame(canvas, text.getParent());
        assertEquals("Hello", text.getText());
        assertEquals(Color.RED, text.getTextColor());
        // Done is expected to close the editor fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment));

        // Two taps on the placed text reopen the editor holding the text's current words, which
        // the next check reads back.
        tap(text, 5, 5);
        tap(text, 5, 5);
        assertEquals("Hello", ((EditText) activity.findViewById(R.id.et_text)).getText().toString());
        edit(activity, "Bye", 4, R.id.btn_done);
        assertEquals("Bye", text.getText());
        assertEquals(Color.BLUE, text.getTextColor());

        // Here one tap is expected to reopen the editor; remove is then pressed, and the view must
        // leave the canvas.
        tap(text, 5, 5);
        edit(activity, "Bye", 0, R.id.btn_remove);
        assertEquals(-1, canvas.indexOfChild(text));

        // Back with the editor open closes only the editor: the fragment is gone and the activity
        // keeps running.
        activity.findViewById(R.id.lltext).performClick();
        Screens.idle();
        activity.onBackPressed();
        Screens.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextStoresTheCanvasAndShowsItOnTheNextScreen() throws ReflectiveOperationException {
        SingleEditActivity activity = Screens.withPhoto();
        activity.findViewById(R.id.llsticker).performClick();
        StickerView sticker = addSticker(activity, 0);
        // Next saves the canvas and starts the frame screen, possibly after work the main looper
        // must run; hence the wait on the started intent.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditFrameActivity.class.getName(), next.getComponent().getClassName());
        // The sticker is expected to be deselected by the time the canvas is stored.
        assertFalse(inEdit(sticker));
        View canvas = activity.findViewById(R.id.rlMain);
        // The capture is kept in the application under the key FrameFinal, at the canvas's pixel
        // size.
        Bitmap stored = PhotoFrameApplication.getInstance().getBitmap("FrameFinal");
        assertEquals(canvas.getWidth(), stored.getWidth());
        assertEquals(canvas.getHeight(), stored.getHeight());

        // Built from the same intent, the frame screen must show that very bitmap object, not a
        // copy, as the first child of its content view.
        EditFrameActivity shown = Robolectric.buildActivity(EditFrameActivity.class, next).setup().get();
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(stored, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }
}
