/*
 * Holds three video counts: released, awaiting review and unreleased.
 */
package com.app.pig.common.storage.video.bean;

/*
    {
        "release":发布,
        "unAudit":待审核,
        "unRelease":未发布,
    }
*/
public class Summary {
    public int release;
    public int unAudit;
    public int unRelease;
}
