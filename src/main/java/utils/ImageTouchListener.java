/*
 * Keeps its own matrix and a saved copy taken at each gesture start; every move rebuilds the
 * matrix from that copy plus the whole offset or scale since then. The result is written to the
 * view after every event, and the view must be an ImageView, since it is cast.
 */
package utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the picture of an ImageView with one finger and pinch-zooms it with two. The first touch
 * switches the view to a matrix that shows the picture just as it was shown before.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private final Matrix matrix = new Matrix();
    /**
     * The matrix at the start of the current drag or pinch; moves are applied to it afresh so they
     * do not compound.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private int mode = NONE;
    /**
     * Finger spacing in pixels when the pinch began; zoom starts only when it exceeds 10, keeping
     * the division in ACTION_MOVE away from tiny values.
     */
    private float startDistance = 1f;

    public ImageTouchListener(Context context) {
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copying the shown image matrix before switching to MATRIX keeps the picture
                // where it was instead of jumping to an untransformed position.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers 10 px or less apart would make the ratio jumpy, so no zoom starts and
                // the drag goes on.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // e.g. fingers 200 px apart at the start and 300 now give scale 1.5 about
                    // their first midpoint.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; lifting one of two does not resume the drag
                // until a new down.
                mode = NONE;
                break;
            default:
                break;
        }
        // Applied on every event, including down and up.
        imageView.setImageMatrix(matrix);
        return true;
    }
}
