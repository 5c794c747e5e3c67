/*
 * Draws one bitmap through a Matrix and turns touches into moves, scale-and-rotate gestures or a
 * delete request. placeBitmap sets the first matrix lazily, on the first draw or touch once the
 * view has a size; corners maps the bitmap's corners through the matrix, so border, handles and
 * hit tests follow every transform. mode, lastX and lastY carry each gesture from ACTION_DOWN
 * through its moves, and the OperationListener hears of delete, bring-to-front and entry into edit
 * mode, so it must be set before the first touch.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture over the canvas, drawn under its own matrix. In edit mode it has a border, a delete
 * corner (top left) and a scale-and-rotate corner (bottom right). Touches outside its picture are
 * left to the views below.
 */
public class StickerView extends View {
    /**
     * Gesture modes: chosen on ACTION_DOWN, kept through ACTION_MOVE, reset to NONE by any other
     * action.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, 12 dp: 36 px at density 3; touches within 1.5 times this, 54 px
     * there, count as on a handle.
     */
    private final float cornerRadius;
    private Bitmap bitmap;
    /**
     * False until placeBitmap runs for the current bitmap; setBitmap clears it so a new picture is
     * centred again.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        cornerRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The first time the view has a size, the picture is centred with its longer side at half the
     * view's shorter side.
     */
    private void placeBitmap() {
        // A zero width means no layout yet; placing then would give scale 0, so it waits and tries
        // again on the next draw or touch.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // e.g. view 1080x1920 and bitmap 400x200: scale = 1080 / 2 / 400 = 1.35, drawn 540x270,
        // moved by (1080-540)/2 = 270 and (1920-270)/2 = 825.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The picture's corners on the view, clockwise from the top left: x0, y0, … x3, y3.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean isNear(float x, float y, float pointX, float pointY) {
        return Math.hypot(x - pointX, y - pointY) <= cornerRadius * 1.5f;
    }

    private boolean isOnBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates with the inverse matrix, so the test follows
        // rotation and scale instead of a bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        placeBitmap();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next; % 8 wraps the last corner back to the first to close
            // the border.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Handles sit on the mapped top-left (delete) and bottom-right (scale) corners, so
            // they turn and move with the picture.
            canvas.drawCircle(c[0], c[1], cornerRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], cornerRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        placeBitmap();
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the picture and only in edit mode, so where a handle
                // overlaps the picture the handle wins.
                if (inEdit && isNear(x, y, c[0], c[1])) {
                    // Returns before choosing a mode, so the moves that follow in this gesture
                    // neither drag nor scale.
                    operationListener.onDelete();
                    return true;
                } else if (inEdit && isNear(x, y, c[4], c[5])) {
                    mode = SCALE;
                } else if (isOnBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Returning false on a down outside the picture stops the rest of this gesture
                    // from coming here, leaving it to the views below.
                    return false;
                }
                operationListener.onTop(this);
                // A sticker not yet in edit asks the listener to enter edit; inEdit changes only
                // through setInEdit, so the listener decides.
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // The midpoint of the top-left to bottom-right diagonal is the picture's
                    // centre under any scale or rotation.
                    float centerX = (c[0] + c[4]) / 2;
                    float centerY = (c[1] + c[5]) / 2;
                    // e.g. centre (500, 500), last touch (600, 500) at distance 100, new touch
                    // (500, 650) at 150: scale 1.5, angle 0 to 90, so rotate 90 degrees.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY) / Math.hypot(lastX - centerX, lastY - centerY));
                    double degrees = Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(lastY - centerY, lastX - centerX));
                    // Both transforms turn about the same centre, so it stays put while the handle
                    // follows the finger in size and angle.
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate((float) degrees, centerX, centerY);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        // Recorded after every handled event, so each move applies only the step since the
        // previous event.
        lastX = x;
        lastY = y;
        return true;
    }
}
