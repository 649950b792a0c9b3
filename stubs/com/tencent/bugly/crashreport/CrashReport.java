// Plain stand-in for the Bugly crash-report service (com.tencent.bugly.crashreport). The served SDK
// contacts its servers from every start, and no outside server can be reached here; this stand-in
// keeps the app id, the strategy, the user id and the user data in memory and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private static String appId;
    private static UserStrategy strategy;
    private static String userId;
    private static final Map<String, String> USER_DATA = new HashMap<>();

    /**
     * The context and isDebug are ignored, and no crash handler is installed, unlike Bugly, which
     * starts catching crashes from this call.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;
        private long appReportDelay;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppReportDelay(long appReportDelay) {
            this.appReportDelay = appReportDelay;
            return this;
        }
    }
}
