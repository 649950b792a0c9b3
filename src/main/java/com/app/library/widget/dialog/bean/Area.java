/*
 * Serializable record of one area from the list reply; the coordinates stay strings.
 */
package com.app.library.widget.dialog.bean;

import java.io.Serializable;

/**
 * One area of the GetAreaList reply (a province, city, area or village).
 */
public class Area implements Serializable {
    public int id;
    public String name;
    public String longitude;
    public String latitude;
}
