/*
 * Application class that runs one-time setup in onCreate. It records the application with ActUtil,
 * decides debug mode and installs a crash handler. It then sets up logging, the event bus,
 * networking, preferences, the database and UI components, in that order. The crash handler writes
 * version and stack-trace text through Timber and then passes the crash to whichever default
 * handler existed before, so the usual crash handling still follows.
 */
package com.app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.app.library.http.OkGoManager;
import com.app.library.throwable.BuglyManager;
import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.PhotoUtil;
import com.app.library.utils.SPUtils;
import com.app.library.widget.webview.WebConfig;
import com.app.video.VideoHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import org.litepal.LitePal;

import timber.log.Timber;

public class SuperContext extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ActUtil.getInstance().setApplication(this);
        // The flag is computed once and reused, so Timber's debug tree and the OkGo setup both
        // follow the same value.
        boolean isDebug = AppUtil.isAppDebug(this);
        // Installs a handler that logs the crash and then delegates to the previous default
        // handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // RESTART_HANDLER is an instance field set when the object is constructed, before
        // onCreate, so it is non-null here. Timber.plant comes later, and only in debug builds, so
        // in a release build its Timber.e calls print nothing.
        Thread.setDefaultUncaughtExceptionHandler(RESTART_HANDLER);
        BuglyManager.getInstance().initCrashReport(this, "YOUR_BUGLY_APP_ID");

        if (isDebug) {
            Timber.plant(new Timber.DebugTree());
        }
        // 事件总线
        LiveEventBus
                .config()
                .setContext(this)
                .lifecycleObserverAlwaysActive(false)
                .autoClear(true);

        OkGoManager.getInstance().initOkGo(this, isDebug);
        // 初始化保存工具
        SPUtils.init(this);
        // 初始化数据库
        LitePal.initialize(this);
        // 初始化刷新组件
        initRefreshView();
        // 初始化相册组件
        PhotoUtil.getInstance().initImagePicker();
        // 初始化webView组件
        WebConfig.init(this);
        // 初始化视频组件
        VideoHelper.init(this);

    }

    private void initRefreshView() {
        // Both creators are registered as static defaults on SmartRefreshLayout; each call builds
        // a new header or footer for the context it is given.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setPrimaryColorsId(android.R.color.holo_green_light, android.R.color.white);
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }


    /**
     * Acts only when isDebug is true. The thread policy logs slow custom calls, disk reads and
     * writes, and network use. The VM policy logs leaked activities, SQLite objects and
     * closeables, and through penaltyDeath it ends the process on the first one found.
     */
    private void strictMode(boolean isDebug) {
        if (isDebug) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Thread.UncaughtExceptionHandler RESTART_HANDLER = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            collectExceptionInfo(getApplicationContext(), e);
            // When no handler existed before this one, the crash is only logged and not passed on.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            }
        }
    };

    /**
     * All steps share one try block. If the package lookup throws, the crash's stack trace is
     * never logged and only the lookup error is printed. A null versionName is written as the text
     * null.
     */
    private static void collectExceptionInfo(Context ctx, Throwable ex) {
        Properties mDeviceCrashInfo = new Properties();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                mDeviceCrashInfo.put("VERSION_NAME",
                        String.format("版本名：%s", pi.versionName == null ? "null" : pi.versionName));
                mDeviceCrashInfo.put("VERSION_CODE", String.format("版本号：%s", Integer.toString(pi.versionCode)));
            }
            Writer w = new StringWriter();
            PrintWriter pw = new PrintWriter(w);
            ex.printStackTrace(pw);
            pw.close();
            mDeviceCrashInfo.put("EXCEPTION", String.format("异常信息：%s", w.toString()));
            Timber.e(mDeviceCrashInfo.getProperty("VERSION_NAME"));
            Timber.e(mDeviceCrashInfo.getProperty("VERSION_CODE"));
            Timber.e(mDeviceCrashInfo.getProperty("EXCEPTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
