/*
 * Sets up crash reporting through Bugly's CrashReport, exposed as one lazily created shared
 * instance. initCrashReport reads the current process name from /proc so that only the app's main
 * process, or a process whose name cannot be read, uploads reports. The other methods pass the
 * user ID and custom key-value data straight to CrashReport.
 */
package com.app.library.throwable;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Bugly - 异常日志收集
 */
public class BuglyManager {

    /**
     * Holder idiom: the JVM builds INSTANCE only when getInstance first touches Holder, and class
     * initialisation makes that happen once even across threads.
     */
    private static class Holder {
        private static final BuglyManager INSTANCE = new BuglyManager();
    }

    public static BuglyManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化，这里传入的Context建议使用Application的Context，防止出现内存泄漏
     *
     * @param context 上下文
     * @param appId   Bugly上对应的值
     */
    public void initCrashReport(Context context, String appId) {
        // Swapped for the application context before anything keeps it, so an Activity passed in
        // is not held by the reporter.
        context = context.getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());

        /*用户策略存储*/
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Upload is allowed when the name equals the package name, which is the main process, or
        // when the lookup returned null; a secondary process such as "pkg:remote" gets false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(context, appId, false, strategy);
    }

    /**
     * 设置延迟时间
     *
     * @param strategy 用户策略存储
     * @param delayed  延迟时间
     */
    public void setDelayTime(CrashReport.UserStrategy strategy, long delayed) {
        /*设置应用延迟提交时间*/
        strategy.setAppReportDelay(delayed);
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        /*用户ID*/
        CrashReport.setUserId(userId);
    }

    /**
     * 添加数据
     * 可以为每个用户的崩溃信息页面添加自定义的key-value信息
     */
    public void postData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    /**
     * BuglyLog等级
     */
    public enum BuglyLogEnum {
        V, D, I, W, E
    }

    /**
     * 获取进程的名字
     *
     * @param pid 进程ID
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader bfr = null;
        try {
            // The kernel exposes the process command line here, with its arguments separated and
            // padded by NUL characters rather than ended by a newline.
            bfr = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));

            String processName = bfr.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim() drops leading and trailing characters up to U+0020, which includes the
                // NUL padding, leaving just the process name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (bfr != null) {
                    bfr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
