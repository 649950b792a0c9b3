/*
 * Checks that the auth and user stores each keep their fields across a LitePal re-initialization,
 * and that the auth store holds a single record. Saving a queried record updates it, saving a new
 * one replaces it, and deleting, even with null, leaves nothing to query.
 */
package com.app.litepal;

import com.app.litepal.bean.AuthInfo;
import com.app.litepal.bean.UserInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InfoManagerTest {

    @Test
    public void recordsSurviveARestartOfTheStore() {
        AuthInfo auth = new AuthInfo();
        auth.token = "t1";
        AuthInfoManager.saveOrUpdate(auth);
        UserInfo user = new UserInfo();
        user.userId = "42";
        user.userNickName = "pig";
        user.vipLevel = 2;
        user.isAccountAuth = 1;
        UserInfoManager.saveOrUpdate(user);

        // Initializing LitePal again stands in for a restart, so the queries below must read back
        // what was saved before it.
        LitePal.initialize(RuntimeEnvironment.getApplication());

        assertEquals("t1", AuthInfoManager.query().token);
        UserInfo stored = UserInfoManager.query();
        assertEquals("42", stored.userId);
        assertEquals("pig", stored.userNickName);
        assertEquals(2, stored.vipLevel);
        assertEquals(1, stored.isAccountAuth);
        // userPhone was never set, so it must come back null rather than as an empty or default
        // value.
        assertNull(stored.userPhone);
    }

    @Test
    public void keepsOneRecordThatUpdatesReplacesAndDeletes() {
        AuthInfo first = new AuthInfo();
        first.token = "old";
        AuthInfoManager.saveOrUpdate(first);

        // a queried record is updated in place
        AuthInfo queried = AuthInfoManager.query();
        queried.token = "new";
        AuthInfoManager.saveOrUpdate(queried);
        assertEquals("new", AuthInfoManager.query().token);

        // a fresh record replaces the stored one
        AuthInfo fresh = new AuthInfo();
        fresh.token = "fresh";
        AuthInfoManager.saveOrUpdate(fresh);
        // Counting through LitePal itself rather than the manager proves the fresh save replaced
        // the row instead of adding a second one.
        assertEquals(1, LitePal.findAll(AuthInfo.class).size());
        assertEquals("fresh", AuthInfoManager.query().token);

        AuthInfoManager.delete(AuthInfoManager.query());
        // A null delete must pass without throwing, and the store must still be empty after it.
        AuthInfoManager.delete(null);
        assertNull(AuthInfoManager.query());
    }
}
