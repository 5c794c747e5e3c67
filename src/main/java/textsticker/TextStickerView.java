/*
 * A text label sized to its own text plus padding and drawn over its background colour, with a
 * yellow frame while selected. It is its own OnTouchListener, so it handles touches only once
 * passed to setOnTouchListener. onTouch moves the view by the finger's raw-screen offset from the
 * down point once that passes the touch slop; a release without a move either selects it,
 * deselecting the text in SingleEditActivity.currentTextView, or, when it is already selected,
 * asks that activity to open the text editor, so its context must be a SingleEditActivity.
 */
package textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblenia.photoframe.SingleEditActivity;

/**
 * A text on the canvas, with its own text colour, background colour and typeface. It handles its
 * own touches: a drag moves it, a tap selects it and makes it the editor's current text, and a
 * tap on the selected text opens the text editor.
 */
public class TextStickerView extends View implements View.OnTouchListener {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint();
    /**
     * 8 dp on every side of the text, used both when measuring and as the draw offset.
     */
    private final int padding;
    /**
     * The platform's distance in pixels a finger may travel before a touch counts as a drag, not a
     * tap.
     */
    private final int touchSlop;
    private String text = "";
    private int textColor;
    private int backTextColor = Color.TRANSPARENT;
    private Typeface typeFace;
    /**
     * Raw screen coordinates, since the view itself moves during a drag and view-local ones would
     * shift with it.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view's position at the down event; each move sets position to this plus the total
     * offset, so rounding does not add up.
     */
    private float startX;
    private float startY;
    /**
     * Once set in a gesture it stays set (|=), so dragging back near the start still ends as a
     * move, not a tap.
     */
    private boolean moved;

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(28 * density);
        padding = (int) (8 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(2 * density);
        selectionPaint.setColor(Color.YELLOW);
        // Goes through setTextColor so the paint and the field start out matching.
        setTextColor(Color.WHITE);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // The measured size depends on the text, so a new layout is needed; invalidate alone would
        // keep the old size.
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public int getBackTextColor() {
        return backTextColor;
    }

    public void setBackTextColor(int backTextColor) {
        this.backTextColor = backTextColor;
        invalidate();
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
        textPaint.setTypeface(typeFace);
        // The typeface changes glyph widths and heights, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void deselect(TextStickerView view) {
        view.setSelected(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ignores the measure specs: width is the text's advance plus padding on both sides,
        // height the ascent-to-descent span plus the same; e.g. 200 px of text with 8 px padding
        // measures 216 wide.
        setMeasuredDimension((int) textPaint.measureText(text) + 2 * padding, (int) (metrics.descent - metrics.ascent) + 2 * padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backTextColor);
        // ascent is negative, so padding - ascent puts the baseline one ascent below the top
        // padding and keeps the tallest glyphs inside.
        canvas.drawText(text, padding, padding - textPaint.getFontMetrics().ascent, textPaint);
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectionPaint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (moved) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // A drag ends without changing selection or opening the editor.
                    break;
                }
                if (isSelected()) {
                    ((SingleEditActivity) getContext()).openTextEditor();
                } else {
                    TextStickerView current = SingleEditActivity.currentTextView;
                    if (current != null) {
                        current.deselect(current);
                    }
                    SingleEditActivity.currentTextView = this;
                    setSelected(true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
