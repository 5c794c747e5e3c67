// Stand-in for EasyImage's picture sources (the library is not served here).
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    /**
     * Only the gallery here; EasyImage also has camera and document sources.
     */
    GALLERY
}
