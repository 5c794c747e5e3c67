// Stand-in for EasyImage's callback (the library is not served here).
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback {
    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    public void onCanceled(MediaSource source) {
    }

    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);
}
