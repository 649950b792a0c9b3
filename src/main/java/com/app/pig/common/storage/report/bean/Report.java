/*
 * Plain data holder for one report entry with display and sort flags.
 */
package com.app.pig.common.storage.report.bean;

public class Report {
    public String typeName;
    public String id;
    public int isShow;
    public int sortFlag;
}
