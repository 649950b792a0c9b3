/*
 * Two items are equal only when both paths are non-null and equal, and hashCode follows the path.
 * Selection lists and contains() therefore match pictures by path rather than by object.
 */
package com.app.imagepicker.model;

import java.io.Serializable;

/**
 * A picked picture: its file path on the device. Lists of these travel in intents.
 */
public class ImageItem implements Serializable {

    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
