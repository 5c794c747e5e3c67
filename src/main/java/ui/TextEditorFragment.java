/*
 * Builds a text-style editor from a layout plus rows of colour and font swatches created in code,
 * showing each pick on the EditText at once. Whether it edits an existing text comes from the
 * showRemove argument set by newInstance; if so, it fills its words, colours and font from the
 * host activity's getters. On Done or Remove it calls back into the host, which must be a
 * SingleEditActivity, and then calls enterFullScreen.
 */
package ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblenia.dual.photo.frame.R;
import com.oblenia.photoframe.SingleEditActivity;

/**
 * Edits a text's words, text colour, background colour and font. A new text is added to the
 * canvas on Done; an existing one (showRemove) starts from the editor's current text and is
 * updated on Done or removed on Remove. Either way the editor then closes.
 */
public class TextEditorFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String SHOW_REMOVE = "showRemove";
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.BLUE};
    private static final int[] BACK_COLORS = {Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.MAGENTA};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD};
    /**
     * The current picks, starting white on transparent; Done passes them on whether or not the
     * user changed them.
     */
    private int textColor = Color.WHITE;
    private int backTextColor = Color.TRANSPARENT;
    /**
     * Stays null until a font is picked or taken from the edited text; Done then passes null on.
     */
    private Typeface typeface;

    public static TextEditorFragment newInstance(boolean showRemove) {
        TextEditorFragment fragment = new TextEditorFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(SHOW_REMOVE, showRemove);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Each swatch is a 40 dp square with a 10 dp right margin (a quarter of the size); a non-null
     * font makes it an "Aa" sample in that font.
     */
    private static void addChoice(LinearLayout row, int color, Typeface font, View.OnClickListener listener) {
        TextView choice = new TextView(row.getContext());
        int size = (int) (40 * row.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 4;
        choice.setBackgroundColor(color);
        if (font != null) {
            choice.setText("Aa");
            choice.setTypeface(font);
            choice.setTextColor(Color.WHITE);
            choice.setGravity(Gravity.CENTER);
        }
        choice.setOnClickListener(listener);
        row.addView(choice, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_editor, container, false);
        SingleEditActivity activity = (SingleEditActivity) requireActivity();
        boolean editing = requireArguments().getBoolean(SHOW_REMOVE);
        EditText editText = view.findViewById(R.id.et_text);
        if (editing) {
            editText.setText(activity.getTextString());
            textColor = activity.getTextColor();
            backTextColor = activity.getBackTextColor();
            typeface = activity.getTypeface();
        }
        editText.setTextColor(textColor);
        editText.setBackgroundColor(backTextColor);
        editText.setTypeface(typeface);
        // Each lambda captures its own loop value, so every swatch applies the colour it shows.
        for (int color : TEXT_COLORS) {
            addChoice(view.findViewById(R.id.ll_text_colors), color, null, v -> {
                textColor = color;
                editText.setTextColor(color);
            });
        }
        for (int color : BACK_COLORS) {
            // A transparent swatch could not be seen, so it is drawn dark grey while the pick
            // itself stays transparent.
            addChoice(view.findViewById(R.id.ll_back_colors), color == Color.TRANSPARENT ? Color.DKGRAY : color, null, v -> {
                backTextColor = color;
                editText.setBackgroundColor(color);
            });
        }
        for (Typeface font : FONTS) {
            addChoice(view.findViewById(R.id.ll_fonts), Color.GRAY, font, v -> {
                typeface = font;
                editText.setTypeface(font);
            });
        }
        View remove = view.findViewById(R.id.btn_remove);
        // Remove applies only to an existing text, so it is hidden for a new one.
        remove.setVisibility(editing ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> {
            activity.removeTextView();
            activity.enterFullScreen();
        });
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            // The words are read only on Done, not while typing; an empty string is passed on as
            // it is.
            String text = editText.getText().toString();
            if (editing) {
                activity.updateTextStyle(textColor, backTextColor, typeface, text);
            } else {
                activity.addTextView(textColor, backTextColor, typeface, text);
            }
            activity.enterFullScreen();
        });
        return view;
    }
}
