/*
 * Static helpers over the AuthInfo table. query returns the first row, or null when the table is
 * empty. saveOrUpdate keeps the table at one row. delete removes a given row.
 */
package com.app.litepal.manager;

import com.app.litepal.bean.AuthInfo;

import org.litepal.LitePal;

/**
 * Keeps the one stored AuthInfo record.
 */
public class AuthInfoManager {

    public static AuthInfo query() {
        return LitePal.findFirst(AuthInfo.class);
    }

    /**
     * A record read by query is updated in place; a new one replaces whatever is stored.
     */
    public static void saveOrUpdate(AuthInfo authInfo) {
        if (authInfo == null) {
            return;
        }
        // A freshly built record is not yet saved, so all older rows are wiped first. Saving it
        // then leaves exactly one row.
        if (!authInfo.isSaved()) {
            LitePal.deleteAll(AuthInfo.class);
        }
        authInfo.save();
    }

    /**
     * A null record (nothing stored) is ignored.
     */
    public static void delete(AuthInfo authInfo) {
        if (authInfo == null) {
            return;
        }
        authInfo.delete();
    }
}
