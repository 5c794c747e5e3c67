// Stand-in for EasyImage's result handling (the library is not served here): a gallery result
// becomes picture files in the cache folder, handed to the callback.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {
    public static final int PICK_PICTURE_FROM_GALLERY = 34962;

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File file = File.createTempFile("picked", ".jpg", context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Can't read " + uri);
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Handles only the gallery's request code; any other result is left to the caller.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(MediaSource.GALLERY);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            MediaFile[] files = new MediaFile[uris.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = new MediaFile(copyToCache(activity, uris.get(i)));
            }
            callbacks.onMediaFilesPicked(files, MediaSource.GALLERY);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY);
        }
    }

    public static class Builder {
        /**
         * The context is dropped, while EasyImage's builder keeps it for its pickers.
         */
        public Builder(Context context) {
        }

        public EasyImage build() {
            return new EasyImage();
        }
    }
}
