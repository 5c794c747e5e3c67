/*
 * Holds only a shared static editing mode string, which the single-photo editor sets when it
 * opens.
 */
package com.oblenia.photoframe;

/**
 * The two-photo editor is not part of this program; what remains of it is the editing mode that
 * the single-photo editor records when it opens ("single").
 */
public final class DualEditActivity {
    public static String editMode;

    private DualEditActivity() {
    }
}
