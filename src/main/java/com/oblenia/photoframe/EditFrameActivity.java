/*
 * Displays the stored "FrameFinal" bitmap in a plain ImageView built in code, with no layout file.
 */
package com.oblenia.photoframe;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the composed picture that the editor stored on the application as "FrameFinal".
 */
public class EditFrameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // If nothing is stored under that name, the map returns null and the view shows no
        // picture.
        imageView.setImageBitmap(PhotoFrameApplication.getInstance().getBitmap("FrameFinal"));
        setContentView(imageView);
    }
}
