/*
 * A plain holder of two strings read back through getters; its public fields and implicit
 * no-argument constructor let the mapper fill them.
 */
package com.oblenia.photoframe;

/**
 * One frame of the database's frames node: the frame picture and its thumbnail, each an address
 * Glide can load. The database maps a child's fields onto these by name.
 */
public class ModelFrame {
    public String url;
    public String fthumburl;

    public String getUrl() {
        return url;
    }

    public String getFthumburl() {
        return fthumburl;
    }
}
