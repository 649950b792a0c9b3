// Replacement of LitePal (org.litepal, not served): the base of a stored model; its plain fields are saved
// by org.litepal.LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void setBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this record, or updates it when it was read from or saved to the store before. */
    public boolean save() {
        // Errors from LitePal.save propagate out of this method, whereas LitePal's own save()
        // catches them and returns false.
        long id = LitePal.save(this);
        if (id > 0) {
            baseObjId = id;
            return true;
        }
        return false;
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }
}
