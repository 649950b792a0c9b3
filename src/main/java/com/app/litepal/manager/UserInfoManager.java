/*
 * Static helpers over the UserInfo table. query returns the first row, or null when the table is
 * empty. saveOrUpdate keeps the table at one row. delete removes a given row.
 */
package com.app.litepal.manager;

import com.app.litepal.bean.UserInfo;

import org.litepal.LitePal;

/**
 * Keeps the one stored UserInfo record.
 */
public class UserInfoManager {

    public static UserInfo query() {
        return LitePal.findFirst(UserInfo.class);
    }

    /**
     * A record read by query is updated in place; a new one replaces whatever is stored.
     */
    public static void saveOrUpdate(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // A freshly built record is not yet saved, so all older rows are wiped first. Saving it
        // then leaves exactly one row.
        if (!userInfo.isSaved()) {
            LitePal.deleteAll(UserInfo.class);
        }
        userInfo.save();
    }

    /**
     * A null record (nothing stored) is ignored.
     */
    public static void delete(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        userInfo.delete();
    }
}
