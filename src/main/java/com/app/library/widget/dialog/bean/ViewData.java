/*
 * Serializable record of one chosen area with the same four fields as Area; the empty constructor
 * leaves id at 0 and the strings null.
 */
package com.app.library.widget.dialog.bean;

import java.io.Serializable;

/**
 * An area chosen in the area dialog.
 */
public class ViewData implements Serializable {
    public int id;
    public String name;
    public String longitude;
    public String latitude;

    public ViewData() {
    }

    public ViewData(int id, String name, String longitude, String latitude) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
