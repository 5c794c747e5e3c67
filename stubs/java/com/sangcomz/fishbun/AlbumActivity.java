// Stand-in for FishBun's album screen (the library is not served here): a grid of the pictures in
// the device's Pictures folder; tapping one returns it under FishBun.INTENT_PATH.
package com.sangcomz.fishbun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumActivity extends AppCompatActivity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SPAN_COUNT = "span_count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        int spanCount = getIntent().getIntExtra(EXTRA_SPAN_COUNT, 4);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<Uri> pictures = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                    pictures.add(Uri.fromFile(file));
                }
            }
        }
        int side = getResources().getDisplayMetrics().widthPixels / spanCount;
        GridView grid = new GridView(this);
        grid.setNumColumns(spanCount);
        grid.setAdapter(new ArrayAdapter<Uri>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
                FishBun.imageAdapter.loadImage(imageView, getItem(position));
                return imageView;
            }
        });
        // Each tap returns right away with just the tapped picture, while FishBun lets the user
        // pick several and confirm.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Uri> chosen = new ArrayList<>();
            chosen.add(pictures.get(position));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, chosen));
            finish();
        });
        setContentView(grid);
    }
}
