/*
 * Settings screen that mostly forwards taps to other screens, choosing between two pay password
 * screens based on the cached user info. The version row asks VersionStorage for the server's
 * latest version and passes it to UpdateHelper, which decides whether an update dialog appears.
 * The logout row asks for confirmation before calling Controller.loginOut and finishing this
 * screen. The about-us row opens a web page through WebStorage, with the loading view driven by
 * its listener.
 */
package com.app.pig.home.me.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.update.UpdateHelper;
import com.app.library.update.version.VersionCallback;
import com.app.library.update.version.VersionConfig;
import com.app.library.update.version.VersionDialog;
import com.app.library.widget.XDialog;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.version.VersionStorage;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.ide.IdeActivity;
import com.app.pig.home.me.password.ModifyPassWordActivity;
import com.app.pig.home.me.password.SettingPassWordActivity;

public class SettingActivity extends BaseTitleActivity {

    @BindView(R.id.tv_version)
    AppCompatTextView tvVersion;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        // The version text is the only content set at start, since initData does nothing. It is
        // the cached version name with a V prefix, for example V1.2.0.
        tvVersion.setText("V" + CacheInfo.getAPPVersionName(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    protected String initTitle() {
        return "设置";
    }

    @OnClick({R.id.lay_personal_center, R.id.lay_pay_password, R.id.lay_feedback, R.id.lay_version_update, R.id.lay_about_us, R.id.lay_help_center, R.id.tv_login_out})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            //个人中心
            case R.id.lay_personal_center:
                startActivity(PersonalCenterActivity.newIntent(getContext()));
                break;
            //设置、修改支付密码
            case R.id.lay_pay_password:
                // A non-zero cached password is taken to mean a pay password is already set and
                // leads to the modify screen; zero leads to the screen that sets one.
                if (CacheInfo.getUserInfo().password != 0) {
                    startActivity(ModifyPassWordActivity.newIntent(getContext()));
                } else {
                    startActivity(SettingPassWordActivity.newIntent(getContext()));
                }
                break;
            //意见反馈
            case R.id.lay_feedback:
                startActivity(IdeActivity.newIntent(getContext()));
                break;
            //版本更新
            case R.id.lay_version_update:
                getLatestVersion();
                break;
            //关于我们
            case R.id.lay_about_us:
                // Both the string and the code of TYPE_4 go to WebStorage. The loading view covers
                // the time between the listener's onStart and onFinish.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_4.getStr(), UrlType.TYPE_4.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
                break;
            //帮助中心
            case R.id.lay_help_center:
                startActivity(HelpCenterActivity.newIntent(getContext()));
                break;
            //退出登陆
            case R.id.tv_login_out:
                showLoginOutDialog();
                break;
        }
    }


    /**
     * 显示退出登陆窗口
     */
    private void showLoginOutDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText("是否确定退出登陆");

        XDialog xDialog = new XDialog(getContext());
        // Logout and finish happen only on confirm; cancel just closes the dialog and leaves the
        // user signed in.
        xDialog.setView(contentView, "确定", "取消", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog alertDialog) {
                Controller.loginOut(getContext());
                finish();
                alertDialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog alertDialog) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * 获取服务器的版本号
     */
    private void getLatestVersion() {
        VersionStorage.request(getContext(), getHttpTag(), new ResultCallBack<VersionStorage.Version>() {
            @Override
            public void onResult(VersionStorage.Version data, String error, Object... flag) {
                // The error string decides the branch. Any non-empty error is shown and data is
                // not used; otherwise data is passed to checkVersion.
                if (!TextUtils.isEmpty(error)) {
                    showMessage(error);
                } else {
                    //检查版本号
                    checkVersion(data);
                }
            }
        });
    }

    /**
     * 校验版本号，弹出提示
     */
    private void checkVersion(VersionStorage.Version version) {
        //状态为2时强制更新
        boolean isForHint = (2 == version.status);

        // 使用versionCode进行比较
        VersionConfig versionConfig = new VersionConfig.Builder()
                .setMethod(VersionConfig.Builder.Method.VERSION_CODE)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("发现新版本")
                .setVersionCode(version.versionNo)
                .setVersionName(ValueUtil.toString(version.versionName))
                .setMessage(ValueUtil.toString(version.updateContent))
                .setApkUrl(ValueUtil.toString(version.downloadLink))
                .setForce(isForHint) //是否强制更新
                .build();

        // The force flag comes from status: status 2 gives setForce(true), and any other value,
        // for example 1, gives false. Only status 2 marks the update as forced. The comparison
        // uses versionNo as the version code.
        UpdateHelper.update(getContext(), versionConfig, new VersionCallback() {
            @Override
            public void callBack(boolean hasNewVersion, VersionDialog versionDialog) {
                // With a new version, the dialog built by UpdateHelper is shown; otherwise only a
                // message appears, so tapping the row with the latest version opens no dialog.
                if (hasNewVersion) {
                    versionDialog.show();
                } else {
                    showMessage("已是最新版本");
                }
            }
        });
    }

}
