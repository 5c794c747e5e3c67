/*
 * Runs a single-photo frame editor: the photo in mainImage sits with a frame image inside
 * canvasLayout, and image stickers and text stickers are added on top as child views. onCreate
 * binds the views, loads the photo from the "imageUri" extra and the frame from the "Drawable"
 * extra, and starts a live database listener that fills the horizontal frame list. Toolbar taps go
 * through onClick, which highlights one tool, hides the other panels and toggles its own. Effects
 * and contrast run GPUImage on workingBitmap and only replace what mainImage shows, while
 * brightness is a color filter on the view. The "next" menu item draws canvasLayout into a bitmap
 * and stores it under "FrameFinal" in a background task, and EditFrameActivity opens once the
 * interstitial closes.
 */
package com.oblenia.photoframe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.oblenia.dual.photo.frame.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.GlideAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import sticker.StickerView;
import textsticker.TextStickerView;
import ui.ColorFilterGenerator;
import ui.SpaceItemDecoration;
import ui.TextEditorFragment;
import utils.AppUtils;
import utils.ImageTouchListener;
import utils.InterstitialAdManager;

/**
 * Implements View.OnClickListener so the seven toolbar layouts registered in onCreate share one
 * onClick dispatcher.
 */
public class SingleEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any one activity instance; it points at the selected text sticker, is
     * set by addTextView, and is cleared by removeTextView and by onBackPressed when the activity
     * is left.
     */
    public static TextStickerView currentTextView;
    /**
     * Stickers in the order they were added; onTop moves one to the end, so the last entry is the
     * one most recently raised. Entries leave the list only through a sticker's onDelete.
     */
    private final ArrayList<View> stickerViews;
    /**
     * The sticker in edit mode; setCurrentStickerView and onEdit switch the old one off before
     * switching the new one on.
     */
    public StickerView currentStickerView;
    /**
     * Created fresh by buttonClicked for each effect and dismissed one second later by
     * dismissProgressDialog.
     */
    ProgressDialog progressDialog;
    /**
     * Text settings copied from the selected text sticker by openTextEditor and exposed through
     * the getters.
     */
    Typeface typeface;
    String textString;
    int backTextColor;
    int textColor;
    /**
     * Shows the photo; its drawable is the visible result of effects, contrast and flips, and its
     * color filter carries brightness.
     */
    ImageView mainImage;
    /**
     * Last progress of the brightness and contrast seek bars, written by their listeners and put
     * back on the bars by resetSeekBars and the brightness tool.
     */
    int brightness;
    int contrast;
    private HorizontalScrollView effectScroll;
    private ImageView textIcon;
    private ImageView effectIcon;
    private LinearLayout textLayout;
    private LinearLayout effectLayout;
    private RelativeLayout canvasLayout;
    private ImageView frameImage;
    private ImageView flipIcon;
    private ImageView frameIcon;
    private RecyclerView frameRecycler;
    private ImageView galleryIcon;
    private LinearLayout frameLayout;
    private TextView frameLabel;
    private LinearLayout brightnessLayout;
    private TextView brightnessLabel;
    private LinearLayout flipLayout;
    private TextView flipLabel;
    private RelativeLayout adjustLayout;
    private ImageView stickerIcon;
    private LinearLayout galleryLayout;
    private TextView galleryLabel;
    private LinearLayout stickerLayout;
    private TextView stickerLabel;
    private TextView textLabel;
    private TextView effectLabel;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;
    private LinearLayout bottomView;
    /**
     * originalBitmap is the bitmap as loaded, workingBitmap the base every effect and contrast
     * pass starts from, and previewBitmap the image that effect_none shows. All three are set in
     * loadImage, and only a flip replaces workingBitmap afterwards. A null workingBitmap means no
     * photo is loaded yet, which several tools check.
     */
    private Bitmap originalBitmap;
    private Bitmap workingBitmap;
    private Bitmap previewBitmap;
    private String imageUri;
    private ImageView adjustIcon;
    /**
     * Null until the first successful database read; each read replaces the list and installs a
     * new FrameAdapter.
     */
    private ArrayList<ModelFrame> frames;
    /**
     * Kept so onDestroy can detach the listener registered in loadFrames.
     */
    private ValueEventListener framesListener;
    /**
     * URL of the frame last tapped in the frame list.
     */
    private String frameUrl;
    ProgressBar progressBar;

    /**
     * stickerViews is final and starts as an empty list, so it is never null.
     */
    public SingleEditActivity() {
        stickerViews = new ArrayList<>();
    }

    /**
     * Looks up a drawable by name at run time by building "<package>:drawable/<name>"; for the
     * name "star" the query is the package followed by ":drawable/star". Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    private int getDrawableResId(String drawableName) {
        Resources resources = getResources();
        return resources.getIdentifier(getPackageName() + ":" + "drawable" + "/" + drawableName, null, null);
    }

    /**
     * Slides a view in from the right: X moves from one full parent width (1.0) to 0 over 500 ms
     * with acceleration, and Y stays at 0.
     */
    private Animation createSlideInAnimation() {
        Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInAnimation.setDuration(500);
        slideInAnimation.setInterpolator(new AccelerateInterpolator());
        return slideInAnimation;
    }

    /**
     * Run by the Handler posted in buttonClicked, one second after the dialog was shown.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Any touch on the canvas background takes edit mode away from the current sticker; returning
     * false leaves the event unconsumed.
     */
    private boolean onCanvasTouch(View view, MotionEvent motionEvent) {
        deselectStickerView();
        return false;
    }

    /**
     * Clears every toolbar highlight before starting the frame editor, so no tool is highlighted
     * when this screen is shown again.
     */
    private void openFrameEditor() {
        updateToolbarSelection(null);
        startActivity(new Intent(this, EditFrameActivity.class));
    }

    /**
     * Only caches the values; nothing on screen changes.
     */
    private void setTextParams(int textColor, int backTextColor, Typeface typeFace, String newText) {
        this.textColor = textColor;
        this.textString = newText;
        this.typeface = typeFace;
        this.backTextColor = backTextColor;
    }

    /**
     * Shows a hidden panel with the slide-in animation or hides a visible one with the slide-out.
     * On hiding it also resets the icon and label for adjust, effect, sticker and frame; any other
     * icon is left as it is. Showing sets no highlight, because callers call
     * updateToolbarSelection first. Example: a second tap on the sticker tool highlights it again
     * through updateToolbarSelection, then this method hides bottomView and turns the icon back to
     * unselected.
     */
    private void toggleOptionPanel(View panelView, View toolbarIcon) {
        if (panelView.getVisibility() == View.VISIBLE) {
            Animation slideOut = createSlideOutAnimation();
            panelView.startAnimation(slideOut);
            panelView.setVisibility(View.GONE);

            // The adjust icon is paired with brightnessLabel, as in updateToolbarSelection.
            if (toolbarIcon == adjustIcon) {
                adjustIcon.setImageResource(R.drawable.unselectedadjust);
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                return;
            } else if (toolbarIcon == effectIcon) {
                effectIcon.setImageResource(R.drawable.unselectedeffect);
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                return;
            } else if (toolbarIcon == stickerIcon) {
                stickerIcon.setImageResource(R.drawable.unselectedsticker);
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                return;
            } else if (toolbarIcon == frameIcon) {
                frameIcon.setImageResource(R.drawable.unselectedframe);
                frameLabel.setTextColor(getResources().getColor(R.color.white));
                return;
            }

        } else {
            Animation slideIn = createSlideInAnimation();
            panelView.startAnimation(slideIn);
            panelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a single-image album picker: min and max are both 1, the camera and detail view are
     * off, and the grid has 4 columns. The picked URI comes back in onActivityResult under
     * FishBun.FISHBUN_REQUEST_CODE.
     */
    private void openImagePicker() {
        FishBun.with(this)
                .setImageAdapter(new GlideAdapter())
                .setIsUseDetailView(false)
                .setMaxCount(1)
                .setMinCount(1)
                .setPickerSpanCount(4)
                .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false)
                .setActionBarTitleColor(Color.parseColor("#ffffff"))
                .setAlbumSpanCount(2, 4)
                .setButtonInAlbumActivity(false)
                .setCamera(false)
                .setReachLimitAutomaticClose(false)
                .setAllViewTitle("All")
                .setActionBarTitle("Image Library")
                .textOnImagesSelectionLimitReached("Do not select more then one")
                .textOnNothingSelected("Nothing Selected")
                .startAlbum();
    }

    /**
     * Adds a TextEditorFragment into fl_texteditorfragment and puts it on the back stack, so
     * enterFullScreen can close it with popBackStack. showRemove is true when an existing text is
     * edited (openTextEditor) and false for new text (the text tool).
     */
    private void showTextEditor(boolean showRemove) {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_texteditorfragment, TextEditorFragment.newInstance(showRemove)).addToBackStack(TextEditorFragment.class.getName()).commit();
    }

    /**
     * Mirror of createSlideInAnimation: X moves from 0 to one full parent width over 500 ms, so
     * the view leaves to the right.
     */
    private Animation createSlideOutAnimation() {
        Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setInterpolator(new AccelerateInterpolator());
        return slideOutAnimation;
    }

    /**
     * When requestPermissionIfNeeded returns true, the method returns with
     * PhotoFrameApplication.pickingImage left false and no picker opened. When no request is
     * needed, the flag is set true and the picker opens. From Android Q on, the helper is always
     * asked first.
     */
    private void checkPermissionAndPickImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (hasStoragePermission()) {
                PhotoFrameApplication.pickingImage = false;
                if (AppUtils.getImageHelper(this).requestPermissionIfNeeded(this)) {
                    return;
                }
                PhotoFrameApplication.pickingImage = true;
            }
        } else {
            PhotoFrameApplication.pickingImage = false;
            if (AppUtils.getImageHelper(this).requestPermissionIfNeeded(this)) {
                return;
            }
            PhotoFrameApplication.pickingImage = true;
        }
        openImagePicker();
    }

    /**
     * Unlike toggleOptionPanel this only hides, and it does nothing for a view that is not
     * VISIBLE, so callers can pass every panel without checking which one is open.
     */
    private void hideView(View viewToHide) {
        if (viewToHide.getVisibility() == View.VISIBLE) {
            Animation slideOut = createSlideOutAnimation();
            viewToHide.startAnimation(slideOut);
            viewToHide.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the view to its own deselect method; does nothing when no text sticker is current.
     */
    private void deselectText() {
        TextStickerView textView = currentTextView;
        if (textView != null) {
            textView.deselect(textView);
        }
    }

    /**
     * Changes only what mainImage shows; workingBitmap stays as the base for the next effect.
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
    }

    /**
     * Reverses in place; loadFrames passes a temporary list.
     */
    private void reverseFrames(List<ModelFrame> frameList) {
        Collections.reverse(frameList);
    }

    /**
     * Deselects the sticker and the text first, so the canvas is drawn with nothing in edit mode.
     * The drawing cache gives the current on-screen size, which is written into the layout params
     * and the application object before an ARGB_8888 bitmap of that size is allocated; a 1080 by
     * 1080 canvas needs 1080 × 1080 × 4 = 4,665,600 bytes. An Exception thrown here is printed,
     * and nothing is saved.
     */
    private void saveCollage() {
        deselectStickerView();
        deselectText();
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap canvasBitmap = canvasLayout.getDrawingCache();
        setCanvasSize(canvasBitmap.getWidth(), canvasBitmap.getHeight());
        System.gc();
        try {
            Bitmap collageBitmap = Bitmap.createBitmap(canvasLayout.getLayoutParams().width, canvasLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(collageBitmap);
            // Lays the canvas out again at its current bounds before drawing it into the new
            // bitmap.
            canvasLayout.layout(canvasLayout.getLeft(), canvasLayout.getTop(), canvasLayout.getRight(), canvasLayout.getBottom());
            canvasLayout.draw(canvas);
            // Storing the bitmap and showing the ad continue in SaveCollageTask.
            new SaveCollageTask().execute(collageBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all seven tool icons and labels to unselected and white, then marks the one matching
     * selectedView in yellow. A null or unmatched view leaves every tool unselected;
     * openFrameEditor and onBackPressed pass null.
     */
    private void updateToolbarSelection(@Nullable View selectedView) {
        adjustIcon.setImageResource(R.drawable.unselectedadjust);
        effectIcon.setImageResource(R.drawable.unselectedeffect);
        stickerIcon.setImageResource(R.drawable.unselectedsticker);
        frameIcon.setImageResource(R.drawable.unselectedframe);
        galleryIcon.setImageResource(R.drawable.unselectedgallery);
        flipIcon.setImageResource(R.drawable.unselectedflip);
        textIcon.setImageResource(R.drawable.unselectedtext);

        frameLabel.setTextColor(getResources().getColor(R.color.white));
        galleryLabel.setTextColor(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));
        brightnessLabel.setTextColor(getResources().getColor(R.color.white));
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        textLabel.setTextColor(getResources().getColor(R.color.white));
        effectLabel.setTextColor(getResources().getColor(R.color.white));

        if (selectedView != null) {
            if (selectedView == flipLayout) {
                flipIcon.setImageResource(R.drawable.selectedflip);
                flipLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            } else if (selectedView == adjustLayout) {
                adjustIcon.setImageResource(R.drawable.selectedadjust);
                brightnessLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            } else if (selectedView == effectLayout) {
                effectIcon.setImageResource(R.drawable.selectedeffect);
                effectLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            } else if (selectedView == stickerLayout) {
                stickerIcon.setImageResource(R.drawable.selectedsticker);
                stickerLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            } else if (selectedView == frameLayout) {
                frameIcon.setImageResource(R.drawable.selectedframe);
                frameLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            } else if (selectedView == galleryLayout) {
                galleryIcon.setImageResource(R.drawable.selectedgallery);
                galleryLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            } else if (selectedView == textLayout) {
                textIcon.setImageResource(R.drawable.selectedtext);
                textLabel.setTextColor(getResources().getColor(R.color.yellow));
                return;
            }
        }
    }

    /**
     * newStickerView is dereferenced, so it must not be null.
     */
    private void setCurrentStickerView(StickerView newStickerView) {
        StickerView currentView = currentStickerView;
        if (currentView != null) {
            currentView.setInEdit(false);
        }
        currentStickerView = newStickerView;
        currentStickerView.setInEdit(true);
    }

    /**
     * Builds a new adapter over the current frames list on each call, so the recycler shows the
     * latest read.
     */
    private void setupFrameAdapter() {
        FrameAdapter frameAdapter = new FrameAdapter(frames);
        frameRecycler.setAdapter(frameAdapter);
    }

    /**
     * The same size is also recorded on the application object.
     */
    private void setCanvasSize(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.width = width;
        layoutParams.height = height;
        PhotoFrameApplication.getInstance().setFrameSize(width, height);
        canvasLayout.setLayoutParams(layoutParams);
        canvasLayout.requestLayout();
    }

    /**
     * Builds a full-canvas sticker from a drawable id, or from bitmap when one is given, in which
     * case drawableId is ignored. The sticker is added as the last child of canvasLayout, appended
     * to stickerViews and made the one in edit mode. Its listener keeps stickerViews and
     * canvasLayout in step.
     */
    private void addStickerView(int drawableId, @Nullable Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        if (bitmap == null) {
            stickerView.setImageResource(drawableId);
        } else {
            stickerView.setBitmap(bitmap);
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onTop(StickerView newStickerView) {
                // Moves the raised sticker to the end of stickerViews; if it is already last,
                // nothing changes. Example: with [A, B, C], raising A gives [B, C, A]. Only the
                // list is reordered here, not canvasLayout's children.
                final int index = stickerViews.indexOf(newStickerView);
                if (index == stickerViews.size() - 1) {
                    return;
                } else {
                    final StickerView sticker = (StickerView) stickerViews.remove(index);
                    stickerViews.add(stickerViews.size(), sticker);
                }
            }

            @Override
            public void onEdit(StickerView newStickerView) {
                // Same hand-over as setCurrentStickerView, done inline.
                currentStickerView.setInEdit(false);
                currentStickerView = newStickerView;
                currentStickerView.setInEdit(true);
            }

            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                canvasLayout.removeView(stickerView);
            }
        });

        // Each sticker view spans the whole canvas.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        canvasLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        setCurrentStickerView(stickerView);
    }

    private boolean hasStoragePermission() {
        return AppUtils.getImageHelper(this).hasStoragePermission();
    }

    /**
     * Draws bitmap through an identity matrix (scale 1, 1) with filtering, which gives a bitmap of
     * the same width and height.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * flipType 1 scales Y by -1, mirroring top to bottom; flipType 2 scales X by -1, mirroring
     * left to right, so on a 640-wide image the pixel in column 0 ends in column 639. Any other
     * value returns null. The toolbar flip passes 2.
     */
    public static Bitmap flipBitmap(Bitmap source, int flipType) {
        Matrix matrix = new Matrix();
        if (flipType == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (flipType == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public String getTextString() {
        return textString;
    }


    /**
     * Each data update rebuilds frames from scratch in reverse child order, so the last child is
     * listed first. With no child the list stays empty. The error callback does nothing,
     * so until the first successful read frames is null and the recycler has no adapter.
     * onDestroy removes the listener.
     */
    public void loadFrames() {
        // Children are read in ascending key order before the reversal below. Database callbacks
        // run on the main thread, so the adapter is set directly.
        framesListener = FirebaseDatabase.getInstance().getReference().child(AppUtils.framesNode).orderByKey().addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                frames = new ArrayList<>();
                List<ModelFrame> tempList = new ArrayList<>();
                for (DataSnapshot snapshotData : dataSnapshot.getChildren()) {
                    tempList.add(snapshotData.getValue(ModelFrame.class));
                }
                if (tempList.size() > 0) {
                    reverseFrames(tempList);
                    frames.addAll(tempList);
                }
                setupFrameAdapter();
            }
        });
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Removes the current text sticker from the canvas and clears the static reference; does
     * nothing when no text sticker is selected.
     */
    public void removeTextView() {
        if (currentTextView != null) {
            canvasLayout.removeView(currentTextView);
            currentTextView = null;
        }
    }

    /**
     * Sets the window to full screen and pops the back stack, which closes the TextEditorFragment
     * added by showTextEditor; onBackPressed calls this while the editor is showing.
     */
    public void enterFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Loads imageUri as a bitmap sized for a 640 by 480 target. submit().get() blocks until Glide
     * finishes, and the listener hands the bitmap to the UI thread, where showLoadedBitmap sets
     * the bitmap fields. On failure a toast is shown, the exception from get() is printed, and the
     * fields keep their old values.
     */
    public void loadImage() {
        try {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(imageUri)
                    .listener(new RequestListener<Bitmap>() {
                        // previewBitmap is set to the same object as workingBitmap, while
                        // mainImage shows originalBitmap.
                        private void showLoadedBitmap(Bitmap bitmap) {
                            originalBitmap = bitmap;
                            if (originalBitmap != null) {
                                workingBitmap = copyBitmap(originalBitmap);
                                previewBitmap = workingBitmap;
                                mainImage.setImageBitmap(originalBitmap);
                            }
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide complete the request normally, so get()
                            // returns.
                            runOnUiThread(() -> showLoadedBitmap(bitmap));
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }).submit(640, 480).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only switches edit mode off; currentStickerView still points at the sticker.
     */
    public void deselectStickerView() {
        StickerView stickerView = currentStickerView;
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
    }

    /**
     * Copies the selected text sticker's colors, typeface and text into the activity fields, then
     * opens the editor with the remove option. Does nothing when no text sticker is selected.
     */
    public void openTextEditor() {
        if (currentTextView != null) {
            setTextParams(currentTextView.getTextColor(), currentTextView.getBackTextColor(), currentTextView.getTypeFace(), currentTextView.getText());
            showTextEditor(true);
        }
    }

    /**
     * Applies edited values to the selected text sticker. A null typeface keeps the current one,
     * and the text is replaced only when textColor is not 0; both colors are always set.
     */
    public void updateTextStyle(int textColor, int backTextColor, Typeface typeface, String text) {
        if (currentTextView != null) {
            currentTextView.setTextColor(textColor);
            if (typeface != null) {
                currentTextView.setTypeFace(typeface);
            }
            currentTextView.setBackTextColor(backTextColor);
            if (textColor != 0) {
                currentTextView.setText(text);
            }
        }
    }

    /**
     * Handler for the effect buttons. With no photo it only shows a toast. Otherwise it shows a
     * progress dialog, maps the button id to a filter type and calls applyEffect directly, then
     * dismisses the dialog 1000 ms later through a Handler bound to the calling thread's looper.
     * effect_none shows previewBitmap without filtering.
     */
    public void buttonClicked(View view) {
        com.oblenia.photoframe.FilterTools.FilterType effect;
        if (workingBitmap != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Applying Effect");
            progressDialog.show();

            if (view.getId() == R.id.effect_none) {
                setPreviewBitmap(previewBitmap);
            } else {
                // The mapping goes by id, and not every id matches its filter's name:
                // e_hightlightshadow selects LEVELS_FILTER_MIN and e_vintage selects VIGNETTE.
                if (view.getId() == R.id.e_amatorka) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.LOOKUP_AMATORKA;
                } else if (view.getId() == R.id.e_colorbalance) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.COLOR_BALANCE;
                } else if (view.getId() == R.id.e_contrast) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.CONTRAST;
                } else if (view.getId() == R.id.e_emboss) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.EMBOSS;
                } else if (view.getId() == R.id.e_exposure) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.EXPOSURE;
                } else if (view.getId() == R.id.e_falsecolor) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.FALSE_COLOR;
                } else if (view.getId() == R.id.e_gamma) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.GAMMA;
                } else if (view.getId() == R.id.e_haze) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.HAZE;
                } else if (view.getId() == R.id.e_hightlightshadow) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.LEVELS_FILTER_MIN;
                } else if (view.getId() == R.id.e_hue) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.HUE;
                } else if (view.getId() == R.id.e_kuwahra) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.KUWAHARA;
                } else if (view.getId() == R.id.e_monochrome) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.MONOCHROME;
                } else if (view.getId() == R.id.e_posterize) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.POSTERIZE;
                } else if (view.getId() == R.id.e_saturation) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.SATURATION;
                } else if (view.getId() == R.id.e_sepia) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.SEPIA;
                } else if (view.getId() == R.id.e_sharpness) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.SHARPEN;
                } else if (view.getId() == R.id.e_tonecurve) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.TONE_CURVE;
                } else if (view.getId() == R.id.e_vintage) {
                    effect = com.oblenia.photoframe.FilterTools.FilterType.VIGNETTE;
                } else {
                    // Unknown button: no effect is applied, but the dialog is still dismissed below
                    effect = null;
                }
                if (effect != null) {
                    applyEffect(effect);
                }
            }
            // The dialog is dismissed after a fixed delay, not when rendering ends.
            new Handler().postDelayed(() -> dismissProgressDialog(), 1000);
        } else {
            Toast.makeText(getApplicationContext(), "Set image first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A canceled result only resets the gallery icon. The helper
     * callback handles request code 34962 and the block below handles 27; each resets the seek
     * bars before reloading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The helper sees every OK result first; its callback acts only on gallery picks.
            AppUtils.getImageHelper(this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

                @Override
                public void onImagePickerError(Throwable throwable, MediaSource imageSource) {
                    throwable.printStackTrace();
                    Toast.makeText(SingleEditActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCanceled(@Nullable MediaSource imageSource) {
                }

                @Override
                public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource imageSource) {
                    // An empty result shows a toast; a request code other than
                    // EasyImage.PICK_PICTURE_FROM_GALLERY is ignored.
                    if (mediaFiles.length <= 0) {
                        Toast.makeText(SingleEditActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                    } else if (requestCode != EasyImage.PICK_PICTURE_FROM_GALLERY) {
                    } else {
                        imageUri = Uri.fromFile(mediaFiles[0].getFile()).toString();
                        if (imageUri != null) {
                            // The seek bars go back to 0 before loading; setProgress runs their
                            // listeners when the value changes, so brightness and contrast are
                            // reset on screen too.
                            brightnessSeekBar.setProgress(0);
                            contrastSeekBar.setProgress(0);
                            loadImage();
                        }
                    }
                }
            });
            // FishBun returns its URIs under INTENT_PATH; only the first is used, since the picker
            // allows one.
            if (requestCode == FishBun.FISHBUN_REQUEST_CODE) {
                ArrayList<Uri> pickedUris = data.getParcelableArrayListExtra(FishBun.INTENT_PATH);
                if (pickedUris.size() > 0) {
                    imageUri = pickedUris.get(0).toString();
                    if (imageUri != null) {
                        brightnessSeekBar.setProgress(0);
                        contrastSeekBar.setProgress(0);
                        // Glide puts the picked image on mainImage at once; loadImage then loads
                        // it again as bitmaps and replaces the drawable on success.
                        Glide.with(this).load(imageUri).into(mainImage);
                        loadImage();
                    }
                }
            }
        }
        // Runs after OK results as well, once the image handling above is done.
        galleryIcon.setImageResource(R.drawable.unselectedgallery);
    }

    /**
     * Stores the rendered collage away from the UI thread, then shows an interstitial on the UI
     * thread. doInBackground clears the application's stored bitmaps before putting the collage
     * under "FrameFinal"; any exception there yields false.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveCollageTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Bitmap[] bitmaps) {
            try {
                PhotoFrameApplication.getInstance().clearBitmaps();
                PhotoFrameApplication.getInstance().putBitmap("FrameFinal", bitmaps[0]);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Only onAdClosed moves on to EditFrameActivity, after setting
            // PhotoFrameApplication.adClosed; the other callbacks only show or dismiss the loading
            // dialog.
            InterstitialAdManager.getInstance().showInterstitial(SingleEditActivity.this, new InterstitialAdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    AppUtils.dismissLoadingDialog();
                    PhotoFrameApplication.adClosed = true;
                    openFrameEditor();
                }

                @Override
                public void onAdLoading() {
                    AppUtils.showLoadingDialog(SingleEditActivity.this, 3);
                }

                @Override
                public void onAdShown() {
                    AppUtils.dismissLoadingDialog();
                }

                @Override
                public void onAdFailed(AdError adError) {
                    AppUtils.dismissLoadingDialog();
                }
            }, true, true);

        }
    }

    /**
     * Lists frame thumbnails; tapping one loads that frame's full image into frameImage.
     */
    class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater inflater;
        private ArrayList<ModelFrame> frameList;

        private FrameAdapter(ArrayList<ModelFrame> frameList) {
            this.frameList = frameList;
            if (inflater == null) {
                inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        @Override
        public int getItemCount() {
            return frameList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ViewHolder itemViewHolder = (ViewHolder) holder;
            ModelFrame currentFrame = frameList.get(position);
            // Holders are recycled, so the old thumbnail is cleared and the spinner shown before
            // each load; either listener result hides the spinner again.
            itemViewHolder.frameImageView.setImageBitmap(null);
            itemViewHolder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(SingleEditActivity.this).load(currentFrame.getFthumburl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    itemViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    itemViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(itemViewHolder.frameImageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View frameView = inflater.inflate(R.layout.displayview, viewGroup, false);
            return new ViewHolder(frameView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            ImageView frameImageView;

            private ViewHolder(View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressbar);
                frameImageView = itemView.findViewById(R.id.img_display);
                itemView.setOnClickListener(view -> onFrameClick(view));
            }

            /**
             * Reads the tapped frame's URL, hides the photo and shows the main progress bar while
             * Glide loads the frame into frameImage; on success both are restored.
             */
            private void onFrameClick(View view) {
                frameUrl = frameList.get(getAdapterPosition()).getUrl();
                SingleEditActivity.this.progressBar.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);
                Glide.with(SingleEditActivity.this).load(frameUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        SingleEditActivity.this.progressBar.setVisibility(View.GONE);
                        mainImage.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }).into(frameImage);
            }
        }
    }

    /**
     * Lists sticker thumbnails by drawable name; a tap adds that drawable as a new sticker on the
     * canvas.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> items;

        StickerAdapter(ArrayList<String> imageNames) {
            items = imageNames;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StickerViewHolder) {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                // Same name-to-id lookup as getDrawableResId; Glide then loads by resource id.
                int drawableId = getResources().getIdentifier(getPackageName() + ":" + "drawable" + "/" + items.get(position), null, null);
                Glide.with(SingleEditActivity.this).load(drawableId).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        stickerViewHolder.thumbnailProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        stickerViewHolder.thumbnailProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(stickerViewHolder.thumbnailView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.displayview, parent, false);
            return new StickerViewHolder(view);
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnailView;
            ProgressBar thumbnailProgress;

            StickerViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.img_display);
                thumbnailProgress = itemView.findViewById(R.id.progressbar);
                thumbnailView.setOnClickListener(view -> onThumbnailClick(view));
            }

            private void onThumbnailClick(View view) {
                // Passes null for the bitmap, so addStickerView uses the drawable id.
                addStickerView(getDrawableResId(items.get(getAdapterPosition())), null);
            }
        }
    }

    /**
     * Puts the stored brightness and contrast back on the seek bars; setProgress runs their
     * listeners only when the value differs from the bar's current one.
     */
    public void resetSeekBars() {
        deselectStickerView();
        if (workingBitmap != null) {
            brightnessSeekBar.setProgress(brightness);
            contrastSeekBar.setProgress(contrast);
        }
    }

    public int getBackTextColor() {
        return backTextColor;
    }

    /**
     * Creates a text sticker and makes it the current one. textColor 0 becomes Color.WHITE, while
     * backTextColor 0 and a null typeface leave the view's own defaults; addTextView(0, 0, null,
     * "Hi") adds a white "Hi". The previous text sticker is deselected first, and the new view
     * handles its own touches.
     */
    public void addTextView(int textColor, int backTextColor, Typeface typeface, String text) {
        TextStickerView textView = new TextStickerView(this);
        textView.setText(text);
        if (typeface != null) {
            textView.setTypeFace(typeface);
        }
        if (backTextColor != 0) {
            textView.setBackTextColor(backTextColor);
        }
        textView.setTextColor(textColor == 0 ? Color.WHITE : textColor);
        deselectText();
        textView.setOnTouchListener(textView);
        canvasLayout.addView(textView);
        currentTextView = textView;
    }

    /**
     * Filters workingBitmap, not the shown image, so each seek-bar move replaces the last contrast
     * result rather than stacking on it, and it also replaces any applied effect on screen.
     * contrastLevel is the raw seek-bar progress passed to FilterTools.createFilterWithValue.
     */
    public void applyContrast(com.oblenia.photoframe.FilterTools.FilterType effect, float contrastLevel) {
        if (workingBitmap != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(workingBitmap);
            gpuImage.setFilter(com.oblenia.photoframe.FilterTools.createFilterWithValue(this, effect, contrastLevel));
            setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
        } else {
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Like applyContrast but with FilterTools.createFilter and no value; a second effect replaces
     * the first, since both start from workingBitmap.
     */
    public void applyEffect(com.oblenia.photoframe.FilterTools.FilterType effect) {
        if (workingBitmap != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(workingBitmap);
            gpuImage.setFilter(com.oblenia.photoframe.FilterTools.createFilter(this, effect));
            setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
        } else {
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Every toolbar tap first takes edit mode away from the current sticker.
        deselectStickerView();
        switch (view.getId()) {
            // Brightness and flip need a loaded photo; the other tools do not check.
            case R.id.llbrightness:
                if (workingBitmap != null) {
                    updateToolbarSelection(adjustLayout);
                    hideView(frameRecycler);
                    hideView(bottomView);
                    hideView(effectScroll);
                    toggleOptionPanel(adjustLayout, adjustIcon);
                    // Puts the stored values back on the bars when the panel is toggled.
                    brightnessSeekBar.setProgress(brightness);
                    contrastSeekBar.setProgress(contrast);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                return;
            case R.id.llfilter:
                updateToolbarSelection(effectLayout);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(adjustLayout);
                toggleOptionPanel(effectScroll, effectIcon);
                return;
            case R.id.llflip:
                if (workingBitmap != null) {
                    // Flips whatever mainImage shows, so an applied effect or contrast result
                    // becomes part of the new workingBitmap. The brightness color filter stays on
                    // the view and is not drawn into the bitmap.
                    Bitmap bitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                    mainImage.setImageBitmap(flipBitmap(bitmap, 2));
                    workingBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                    hideView(effectScroll);
                    hideView(bottomView);
                    hideView(adjustLayout);
                    hideView(frameRecycler);
                    updateToolbarSelection(flipLayout);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                return;
            case R.id.llframe:
                updateToolbarSelection(frameLayout);
                hideView(effectScroll);
                hideView(bottomView);
                hideView(adjustLayout);
                toggleOptionPanel(frameRecycler, frameIcon);
                return;
            // Gallery has no panel of its own; it hides all four panels and starts the picker.
            case R.id.llgallery:
                updateToolbarSelection(galleryLayout);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(effectScroll);
                hideView(adjustLayout);
                checkPermissionAndPickImage();
                return;
            case R.id.llsticker:
                updateToolbarSelection(stickerLayout);
                hideView(frameRecycler);
                hideView(effectScroll);
                hideView(adjustLayout);
                toggleOptionPanel(bottomView, stickerIcon);
                return;
            // Opens the editor for a new text, without the remove option.
            case R.id.lltext:
                updateToolbarSelection(textLayout);
                hideView(frameRecycler);
                hideView(bottomView);
                hideView(adjustLayout);
                hideView(effectScroll);
                showTextEditor(false);
                return;
            default:
                return;
        }
    }

    /**
     * Binds the views and wires the seek bars and toolbar, then starts three loads: the photo from
     * the "imageUri" extra, the frame image from the "Drawable" extra and the frame list.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets file:// URIs be passed to other apps without a FileUriExposedException
            try {
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        canvasLayout = findViewById(R.id.rlMain);
        frameImage = findViewById(R.id.ivFrame);
        mainImage = findViewById(R.id.ivSinglePhto);
        effectIcon = findViewById(R.id.ivEffects);
        adjustIcon = findViewById(R.id.ivbrightness);
        brightnessSeekBar = findViewById(R.id.seekbarBrightness);
        contrastSeekBar = findViewById(R.id.seekbarContast);
        textIcon = findViewById(R.id.ivText);
        frameIcon = findViewById(R.id.ivframetools);
        galleryIcon = findViewById(R.id.ivgallery);
        effectScroll = findViewById(R.id.scrollEffects);
        bottomView = findViewById(R.id.ll_bottomview);
        progressBar = findViewById(R.id.progressbarmain);
        effectLayout = findViewById(R.id.llfilter);
        textLayout = findViewById(R.id.lltext);
        stickerLayout = findViewById(R.id.llsticker);
        brightnessLayout = findViewById(R.id.llbrightness);
        flipLayout = findViewById(R.id.llflip);
        frameLayout = findViewById(R.id.llframe);
        galleryLayout = findViewById(R.id.llgallery);
        frameLabel = findViewById(R.id.txt_frame);
        galleryLabel = findViewById(R.id.txt_gallery);
        flipLabel = findViewById(R.id.txt_flips);
        brightnessLabel = findViewById(R.id.txt_brightness);
        stickerLabel = findViewById(R.id.txt_sticker);
        textLabel = findViewById(R.id.txt_text);
        effectLabel = findViewById(R.id.txt_effects);
        adjustLayout = findViewById(R.id.llAdjust);
        mainImage.setOnTouchListener(new ImageTouchListener(this));
        RecyclerView rvSticker = findViewById(R.id.rv_sticker);
        stickerIcon = findViewById(R.id.ivSticker);
        flipIcon = findViewById(R.id.ivFlip);
        frameRecycler = findViewById(R.id.mRecycleview);
        // Touching the empty canvas deselects the current sticker.
        canvasLayout.setOnTouchListener((view, motionEvent) -> onCanvasTouch(view, motionEvent));
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(frameLayoutManager);
        rvSticker.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Sticker names come from AppUtils; StickerAdapter turns each into a drawable lookup.
        rvSticker.setAdapter(new StickerAdapter(AppUtils.getStickerNames()));
        int recyclerViewItemSpacing = getResources().getDimensionPixelSize(R.dimen.two);
        rvSticker.addItemDecoration(new SpaceItemDecoration(recyclerViewItemSpacing));
        // The frame list starts hidden; the frame tool shows it.
        frameRecycler.setVisibility(View.GONE);
        frameRecycler.addItemDecoration(new SpaceItemDecoration(recyclerViewItemSpacing));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness is a color filter on mainImage and leaves every bitmap unchanged.
                brightness = progress;
                mainImage.setColorFilter(ColorFilterGenerator.adjustBrightness(brightness));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                contrast = progress;
                // Each progress change runs a new contrast pass from workingBitmap.
                applyContrast(com.oblenia.photoframe.FilterTools.FilterType.CONTRAST, progress);
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        textLayout.setOnClickListener(this);
        effectLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        Intent intent = getIntent();
        String drawableName = intent.getStringExtra("Drawable");
        imageUri = intent.getStringExtra("imageUri");
        // The photo is loaded before the frame; mainImage is then hidden until the frame image is
        // ready.
        loadImage();
        // Shown again, with the progress bar hidden, in the frame's success callback.
        mainImage.setVisibility(View.GONE);
        Glide.with(this).load(drawableName).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mainImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                return false;
            }
        }).into(frameImage);
        // Starts the live frame-list listener; onDestroy detaches it.
        loadFrames();
        // Sets the shared static mode on DualEditActivity to "single" for this editor.
        DualEditActivity.editMode = "single";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Builds the same reference and key ordering used in loadFrames to detach framesListener.
        FirebaseDatabase.getInstance().getReference().child(AppUtils.framesNode).orderByKey().removeEventListener(framesListener);
        super.onDestroy();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Next closes any open panel before rendering the canvas; every item is reported as
        // handled.
        switch (item.getItemId()) {
            case R.id.next:
                hideView(frameRecycler);
                hideView(adjustLayout);
                hideView(bottomView);
                hideView(effectScroll);
                saveCollage();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    /**
     * Back closes one layer at a time in this order: adjust panel, effect strip, sticker panel,
     * frame list, then the text editor; only when none is open does it leave the activity. Toolbar
     * highlights are cleared in every case.
     */
    @Override
    public void onBackPressed() {
        View layoutToHide;
        updateToolbarSelection(null);
        Fragment textEditorFragment = getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        if (adjustLayout.getVisibility() == View.VISIBLE) {
            layoutToHide = adjustLayout;
        } else if (effectScroll.getVisibility() == View.VISIBLE) {
            layoutToHide = effectScroll;
        } else if (bottomView.getVisibility() == View.VISIBLE) {
            layoutToHide = bottomView;
        } else {
            if (frameRecycler.getVisibility() == View.VISIBLE) {
                layoutToHide = frameRecycler;
            } else if (textEditorFragment instanceof TextEditorFragment) {
                enterFullScreen();
                return;
            } else {
                // currentTextView is static, so it is cleared before leaving; otherwise it would
                // still point at a view of this closing activity.
                currentTextView = null;
                super.onBackPressed();
                return;
            }
        }
        hideView(layoutToHide);
    }
}
