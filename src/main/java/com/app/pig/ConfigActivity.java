/*
 * Runs start-up checks for every activity that extends it: it sets up event listeners and
 * location, loads the stored token and verifies it with the server. A successful verify starts the
 * timing service and loads user info. Each KEY_EVENT_TIMING event then refreshes the token, which
 * leads to the version check and the bottom-bar style request. The bottom-bar result is handed to
 * subclasses through onTabSensitiveType. An activity marked ending through setEnding skips all of
 * this.
 */
package com.app.pig;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.activity.BaseActivity;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.library.map.MapHelper;
import com.app.library.map.MapListener;
import com.app.library.map.MapLocation;
import com.app.library.map.enums.MapType;
import com.app.library.timing.TimingService;
import com.app.library.update.UpdateHelper;
import com.app.library.update.install.InstallHelper;
import com.app.library.update.version.VersionCallback;
import com.app.library.update.version.VersionConfig;
import com.app.library.update.version.VersionDialog;
import com.app.library.utils.StatusBarUtil;
import com.app.library.widget.XDialog;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.CallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.tab.TabStorage;
import com.app.pig.common.storage.tab.bean.Sensitive;
import com.app.pig.common.storage.token.TokenStorage;
import com.app.pig.common.storage.version.VersionStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.permission.APPPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

/**
 * 负责登录校验、版本检查等启动配置的基类
 */

public abstract class ConfigActivity extends BaseActivity {

    /**
     * Sets the ending flag and returns this activity for chaining; it must be called before
     * onCreate for onCreate to skip its set-up.
     */
    public Activity setEnding(boolean ending) {
        mEnding = ending;
        return getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before the ending check, so it runs for ending activities
        // too.
        Controller.goToPage(getContext());
        super.onCreate(savedInstanceState);
        // An ending activity stops after the base set-up: no observers, no location request, no
        // token check.
        if (mEnding) {
            return;
        }
        initEvent();
        initConfig();
    }

    /**
     * When the shared timeout flag is set, opens the login screen and returns true so the caller
     * can stop its own work.
     */
    public boolean isTimeOut() {
        if (Attribute.isTimeOut) {
            startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }

    private void initEvent() {
        // Bound to this activity's lifecycle; each timing event triggers a token refresh for as
        // long as the activity is alive.
        LiveEventBus.get("KEY_EVENT_TIMING", Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                refreshToken();
            }
        });

        // The location result is stored in the shared cache for other screens to read.
        MapHelper.requestLocation(getContext(), MapType.TC_TYPE, new MapListener() {
            @Override
            public void onResult(MapLocation result) {
                CacheInfo.setLocation(result);
            }
        });
    }


    private void initConfig() {
        StatusBarUtil.darkMode(getContext(), false);
        APPPermission.requestPermissions(getContext());
        AuthInfo authInfo = AuthInfoManager.query();
        // The token must be set before verifyToken runs; with no stored auth record an empty token
        // is sent.
        Attribute.token = authInfo == null ? "" : authInfo.token;
        verifyToken();
    }

    private void verifyToken() {
        TokenStorage.verifyToken(getHttpTag(), new CallBack<TokenStorage.Item>() {
            @Override
            public void onError(Response<LzyResponse<TokenStorage.Item>> response) {
                //网络不可用
                if (!NetStatusUtil.isConnected(getContext())) {
                    return;
                }
                //服务器异常
                if (NetErrUtil.isServerError(response)) {
                    return;
                }
                //服务器异常
                if (NetErrUtil.isServerError(NetErrUtil.getExceptionMessage(response))) {
                    return;
                }
                //网络不好
                if (NetErrUtil.isNetworkError(NetErrUtil.getExceptionMessage(response))) {
                    return;
                }
                // Reached only when none of the connectivity, server or network checks above
                // matched, so the failure is treated as a rejected token and the user is logged
                // out.
                Controller.loginOut(getContext());
            }

            @Override
            public void onSuccess(Response<LzyResponse<TokenStorage.Item>> response) {
                // Clears the shared timeout flag that isTimeOut reads, then starts the timer and
                // loads user info, in that order.
                Attribute.isTimeOut = false;
                startTimingService();
                requestUserInfo();
            }

            private void startTimingService() {
                // Any exception from starting the service is only logged, so requestUserInfo still
                // runs after a failed start.
                try {
                    Intent intent = new Intent(getContext(), TimingService.class);
                    startService(intent);
                } catch (Exception e) {
                    printLog(e.getMessage());
                }
            }
        });
    }


    private void refreshToken() {
        // On success the version check follows; errors are ignored and leave everything as it was.
        TokenStorage.refreshToken(getHttpTag(), new CallBack<String>() {
            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                getLatestVersion();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {

            }
        });
    }

    private void getLatestVersion() {
        VersionStorage.request(getContext(), getHttpTag(), new ResultCallBack<VersionStorage.Version>() {
            @Override
            public void onResult(VersionStorage.Version version, String msg, Object... tags) {
                // A non-empty message means the request failed; it is shown and neither the
                // version check nor the tab style request runs.
                if (!TextUtils.isEmpty(msg)) {
                    showMessage(msg);
                    return;
                }
                checkVersion(version);
                requestBottomBarStyle();
            }
        });
    }

    private void requestUserInfo() {
        // The result is not used here.
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item result, String message, Object... tag) {
            }
        });
    }

    private void checkVersion(VersionStorage.Version version) {
        // Status 3 means no update dialog, status 2 makes the update forced, and any other status
        // offers an optional update.
        if (version.status == 3) {
            return;
        }
        boolean isForce = version.status == 2;
        VersionConfig config = new VersionConfig.Builder().setMethod(VersionConfig.Builder.Method.VERSION_CODE)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("发现新版本")
                .setVersionCode(version.versionNo)
                .setVersionName(ValueUtil.toString(version.versionName))
                .setMessage(ValueUtil.toString(version.updateContent))
                .setApkUrl(ValueUtil.toString(version.downloadLink))
                .setForce(isForce)
                .build();

        UpdateHelper.update(getContext(), config, new VersionCallback() {
            @Override
            public void callBack(boolean success, VersionDialog versionDialog) {
                // The dialog is shown only when the helper reports success.
                if (success) {
                    versionDialog.show();
                }
            }
        });
    }

    private void requestBottomBarStyle() {
        TabStorage.request(getHttpTag(), new CallBack<Sensitive>() {

            @Override
            public void onSuccess(Response<LzyResponse<Sensitive>> response) {
                Sensitive sensitive = response.body().data;
                // With no data the bottom bar keeps its current tabs and onTabSensitiveType is not
                // called.
                if (sensitive == null) {
                    return;
                }
                Sensitive.Type type = sensitive.getType(sensitive.isShow);
                onTabSensitiveType(type);
            }

            @Override
            public void onError(Response<LzyResponse<Sensitive>> response) {

            }
        });
    }

    /**
     * Builds a text-only dialog; the positive button goes to the login screen through
     * Controller.loginAgain and both buttons close the dialog.
     */
    private void showWeLoginOutDialog() {
        View only = LayoutInflater.from(getContext()).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = only.findViewById(R.id.tv_content);
        tvContent.setText("登录已过期，请重新登录");
        new XDialog(this).setView(only, "重新登录", "取消", false, new XDialog.ResultBack() {

            @Override
            public void onPositive(AlertDialog dialog) {
                Controller.loginAgain(getContext(), LoginActivity.newIntent(getContext()));
                dialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //权限申请
        if (requestCode == InstallHelper.REQUEST_CODE_INSTALL && resultCode == Activity.RESULT_OK) {
            //如果没有获取到安装权限，开启失败
            if (Build.VERSION.SDK_INT >= 26) {
                // Only on API 26 and above, and only when the permission is now granted and a
                // download path is recorded, is the downloaded package installed; otherwise
                // nothing happens.
                if (getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                    if (!TextUtils.isEmpty(UpdateHelper.getPath())) {
                        InstallHelper.install(this, UpdateHelper.getPath());
                    }
                }
            }
        }
    }

    /**
     * Called with the type from the tab style response, after the version check.
     */
    protected abstract void onTabSensitiveType(Sensitive.Type type);


}
