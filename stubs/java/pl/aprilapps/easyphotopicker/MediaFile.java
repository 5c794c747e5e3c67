// Stand-in for EasyImage's picked file (the library is not served here).
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {
    private final File file;

    /**
     * Holds only the file, while EasyImage's MediaFile also carries the source Uri.
     */
    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
