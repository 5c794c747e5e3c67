// Stand-in for the FishBun image picker (the library is not served here): the builder and an
// album screen that answers request code 27 with the chosen picture's Uri under "intent_path".
// Settings that only style the library's own screens are taken and left unused.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

public class FishBun {
    public static final int FISHBUN_REQUEST_CODE = 27;
    public static final String INTENT_PATH = "intent_path";
    static GlideAdapter imageAdapter = new GlideAdapter();
    private final Activity activity;
    private String actionBarTitle;
    private int pickerSpanCount = 4;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) {
        imageAdapter = adapter;
        return this;
    }

    public FishBun setIsUseDetailView(boolean useDetailView) {
        return this;
    }

    /**
     * The album returns one picture per tap, which never passes a max count of at least one.
     */
    public FishBun setMaxCount(int count) {
        return this;
    }

    public FishBun setMinCount(int count) {
        // Ignored here, while FishBun won't confirm with fewer pictures than the minimum.
        return this;
    }

    public FishBun setPickerSpanCount(int spanCount) {
        pickerSpanCount = spanCount;
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        return this;
    }

    public FishBun setActionBarTitleColor(int actionBarTitleColor) {
        return this;
    }

    public FishBun setAlbumSpanCount(int portraitSpanCount, int landscapeSpanCount) {
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean isButton) {
        return this;
    }

    /**
     * Ignored, so no camera tile shows, unlike FishBun's album.
     */
    public FishBun setCamera(boolean isCamera) {
        return this;
    }

    public FishBun setReachLimitAutomaticClose(boolean isAutomaticClose) {
        return this;
    }

    public FishBun setAllViewTitle(String allViewTitle) {
        return this;
    }

    public FishBun setActionBarTitle(String title) {
        actionBarTitle = title;
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String message) {
        return this;
    }

    public FishBun textOnNothingSelected(String message) {
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_TITLE, actionBarTitle)
                .putExtra(AlbumActivity.EXTRA_SPAN_COUNT, pickerSpanCount);
        activity.startActivityForResult(intent, FISHBUN_REQUEST_CODE);
    }
}
