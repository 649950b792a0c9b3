/*
 * Shows the signed-in user's profile from the local cache and lets the user change the avatar,
 * nickname and gender, start a phone number change, or go to WeChat login when no openId is
 * cached. Each edit fills one of three pending fields and then calls submitUserInfo. That method
 * posts only the fields that are set, requests the user info again and redraws the screen from
 * CacheInfo. An avatar takes a longer path: the picker result arrives in onActivityResult, is
 * compressed through ThreadProxy and uploaded, and the returned URL becomes the pending avatar
 * before the submit.
 */
package com.app.pig.home.me.setting;

import api.API;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.imagepicker.ImagePicker;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.media.MediaUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.notify.WXEvent;
import com.app.library.thread.ThreadProxy;
import com.app.library.utils.ActUtil;
import com.app.library.utils.FileUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhotoUtil;
import com.app.library.widget.PictureDialog;
import com.app.library.widget.XDialog;
import com.app.litepal.bean.UserInfo;
import com.app.luban.OnCompressListener;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.page.Controller;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.login.WXLoginActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;

public class PersonalCenterActivity extends BaseTitleActivity {

    /**
     * These view fields are package-private so that PersonalCenterActivity_ViewBinding, in the
     * same package, can assign them and later set them back to null.
     */
    @BindView(R.id.iv_header)
    AppCompatImageView ivHeader;
    @BindView(R.id.tv_user_name)
    AppCompatTextView tvUserName;
    @BindView(R.id.tv_gender)
    AppCompatTextView tvGender;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tv_binding_status)
    AppCompatTextView tvBindingStatus;


    /**
     * These pending changes are shared by every edit path. A value of -1 means no gender change;
     * the gender sheet sets 1 for male and 0 for female. A null or empty nickname or avatar URL is
     * left out of the request. Nothing resets these fields after a submit, so each later submit
     * sends again any value set earlier while this activity lives.
     */
    int mModifyGender = -1;
    String mModifyHeaderUrl;
    String mModifyNickName;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        return intent;
    }

    @Override
    protected void initData() {
        // The first fill comes only from CacheInfo, with no network request.
        refreshUserInfo();
    }

    @Override
    protected void initUI() {
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_personal_center;
    }

    @Override
    protected String initTitle() {
        return "个人中心";
    }

    /**
     * Clicks arrive through the debouncing listeners set in PersonalCenterActivity_ViewBinding.
     * Any id not listed in the switch does nothing.
     */
    @OnClick({R.id.iv_add_header, R.id.lay_user_name, R.id.lay_gender, R.id.lay_phone, R.id.lay_binding_status})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            //头像
            case R.id.iv_add_header:
                addUserHeader();
                break;
            //用户名
            case R.id.lay_user_name:
                showModifyUserNameDialog();
                break;
            //性别
            case R.id.lay_gender:
                showGenderDialog();
                break;
            //手机号码
            case R.id.lay_phone:
                // Request code 2000 is paired with ModifyPhoneNumberActivity.RESULT_CODE in
                // onActivityResult, which then reloads the phone number from the cache.
                startActivityForResult(ModifyPhoneNumberActivity.newIntent(this), 2000);
                break;
            //绑定状态
            case R.id.lay_binding_status:
                showWeChatDialog();
                break;
        }
    }

    private void initEvent() {
        // The event is observed with this activity as the LiveData lifecycle owner, so delivery
        // follows the activity's lifecycle. A null event is ignored, and a non-null one is only
        // shown as a message with its code.
        LiveEventBus.get("KEY_EVENT_WX_DATA", WXEvent.Data.class).observe(this, new Observer<WXEvent.Data>() {
            @Override
            public void onChanged(@Nullable WXEvent.Data data) {
                if (null == data) {
                    return;
                }
                showMessage("微信Code:" + data.code);
            }
        });
    }

    private void refreshUserInfo() {
        // Each text view is overwritten only when its cached value is non-empty, so an empty value
        // keeps whatever the view already showed. The binding row always gets one of two texts,
        // chosen by openId: a null or empty openId gives the unbound text, and any other value
        // gives the bound text.
        UserInfo userInfo = CacheInfo.getUserInfo();
        //头像
        if (!TextUtils.isEmpty(userInfo.userHeader)) {
            GlideUtil.getInstance().showCircleImage(ivHeader.getContext(), ivHeader, userInfo.userHeader);
        }
        //用户名
        if (!TextUtils.isEmpty(userInfo.userNickName)) {
            tvUserName.setText(userInfo.userNickName);
        }
        //性别
        if (!TextUtils.isEmpty(userInfo.userGender)) {
            tvGender.setText(userInfo.userGender);
        }
        //手机号码
        if (!TextUtils.isEmpty(userInfo.userPhone)) {
            tvPhone.setText(userInfo.userPhone);
        }
        //绑定状态
        if (!TextUtils.isEmpty(userInfo.openId)) {
            tvBindingStatus.setText("已绑定");
        } else {
            tvBindingStatus.setText("未绑定");
        }
    }

    /**
     * 添加用户头像
     */
    private void addUserHeader() {
        // Neither picker path uploads anything here; both come back through onActivityResult,
        // which starts compression and upload.
        new PictureDialog().showDialog(PersonalCenterActivity.this, new PictureDialog.ICallBack() {
            @Override
            public void onTakingPictures() {
                // REQUEST_CODE_TAKE is the only request code that onActivityResult handles as a
                // picked image. The "TAKE" extra opens the picker in camera mode.
                Intent intentCamera = new Intent(PersonalCenterActivity.this, ImageGridActivity.class);
                intentCamera.putExtra("TAKE", true);
                startActivityForResult(intentCamera, ImagePicker.REQUEST_CODE_TAKE);
            }

            @Override
            public void onChooseFromAlbum() {
                // This call gets no request code here. Its result is used only if the helper
                // returns REQUEST_CODE_TAKE with RESULT_CODE_ITEMS.
                PhotoUtil.getInstance().selectSingleImage(PersonalCenterActivity.this, false);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 修改用户名
     */
    private void showModifyUserNameDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_me_persion_center, null);

        // The text is read only in onPositive. An empty entry leaves mModifyNickName empty, so
        // submitUserInfo omits nickName but still posts any gender or avatar set earlier.
        final AppCompatEditText editNickName = contentView.findViewById(R.id.edit_nick_name);
        XDialog xDialog = new XDialog(this);
        xDialog.setView(contentView, "确定", "取消", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog alertDialog) {
                //修改用户昵称
                mModifyNickName = editNickName.getText().toString();
                submitUserInfo();

                alertDialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog alertDialog) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * 显示性别选择界面
     */
    private void showGenderDialog() {
        // Each option sets its gender code and submits at once, with no separate confirm step. A
        // tap both sends the request and closes the sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_me_gender, null);

        AppCompatTextView tvMale = contentView.findViewById(R.id.tv_male);
        //设置点击事件
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //男
                mModifyGender = 1;

                //提交修改
                submitUserInfo();
                dialog.cancel();
            }
        });
        AppCompatTextView tvFemale = contentView.findViewById(R.id.tv_female);
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //女
                mModifyGender = 0;

                //提交修改
                submitUserInfo();
                dialog.cancel();
            }
        });

        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // The sheet view is looked up through the dialog delegate after setContentView. If it is
        // not found, the method returns before show(), so no sheet appears.
        View view = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (view == null) {
            return;
        }
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down cancels the dialog and sets the behavior back to
                // collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.cancel();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        dialog.show();
    }

    /**
     * 微信重新登录
     */
    private void showWeChatDialog() {
        // The dialog is offered only while no openId is cached. When one exists, tapping the
        // binding row does nothing.
        if (!TextUtils.isEmpty(CacheInfo.getUserInfo().openId)) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText("绑定微信账号，需要重新登陆");
        new XDialog(this).setView(contentView, "重新登陆", "取消", false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog alertDialog) {
                //关闭页面
                ActUtil.getInstance().finishActivity(SettingActivity.class);
                // SettingActivity is finished first, then loginAgain is given the WeChat login
                // intent to start.
                Controller.loginAgain(getContext(), WXLoginActivity.newIntent(getContext()));
                alertDialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog alertDialog) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * 提交用户信息的修改
     */
    private void submitUserInfo() {
        //公共参数
        PostParams commParams = CacheInfo.getCommParams(this);
        //修改的昵称
        if (!TextUtils.isEmpty(mModifyNickName)) {
            commParams.put("nickName", mModifyNickName);
        }
        //修改的头像
        if (!TextUtils.isEmpty(mModifyHeaderUrl)) {
            commParams.put("portrait", mModifyHeaderUrl);
        }
        //修改的性别
        if (-1 != mModifyGender) {
            commParams.put("sexy", mModifyGender);
        }
        //消息签名
        commParams.put("sign", SignUtil.postSign(commParams));

        // The sign is computed over the params after all optional fields are added, so any new
        // field must be put before the sign line to be included in what is signed.
        OkGo.<LzyResponse<Object>>post(API.UpdateInfo)
                .tag(getHttpTag())
                .upJson(commParams.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        //保存用户最新的信息数据，包括头像，昵称，性别
                        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
                            // onResult ignores both data and error. The screen is redrawn from
                            // CacheInfo and the loading view is closed whatever the second request
                            // returns.
                            @Override
                            public void onResult(MeRemoteStorage.Item data, String error, Object... flag) {
                                //刷新界面
                                refreshUserInfo();
                                //关闭加载框界面
                                closeLoadingView();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        // The error text comes from NetErrUtil. No refresh happens on this path,
                        // so the screen keeps its previous values.
                        showMessage(NetErrUtil.parse(response));
                        //关闭加载框
                        closeLoadingView();
                    }


                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 上传文件
     */
    private void uploadFile(final File file) {
        // The upload runs through MediaUtil under this activity's HTTP tag. On success the
        // returned URL becomes the pending avatar and the uploaded file is deleted. On error the
        // file stays on disk and mModifyHeaderUrl keeps its previous value.
        MediaUtil.getInstance().uploadFile(getHttpTag(), API.UPLOAD_IMG_FILE, file.getAbsolutePath(), new MediaUtil.UploadCallBack() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(String url) {
                mModifyHeaderUrl = url;

                //删除
                FileUtil.deleteFile(file.getAbsolutePath());
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }

            // onFinish submits after both success and error. After a failed upload, submitUserInfo
            // still posts the other pending fields and any avatar URL set by an earlier upload.
            @Override
            public void onFinish() {
                //关闭加载框
                closeLoadingView();

                //提交修改
                submitUserInfo();
            }
        });
    }

    /**
     * 压缩图片
     */
    private void compressImage(ImageItem imageItem) {
        //压缩图片
        ImageUtil.compressImage(getContext(), imageItem.path, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            // The compressed file, not the picked original, is uploaded and later deleted.
            @Override
            public void onSuccess(File file) {
                //上传文件
                uploadFile(file);
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure only shows its message; no upload or submit follows.
                showMessage(e.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the result code picks the branch. Both picker result codes are
        // tested before the phone request check, so the phone branch runs only when
        // ModifyPhoneNumberActivity.RESULT_CODE matches neither picker code.
        super.onActivityResult(requestCode, resultCode, data);

        // The image picker reports results through custom result codes RESULT_CODE_ITEMS and
        // RESULT_CODE_BACK, not RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_TAKE) {
                // Only results for REQUEST_CODE_TAKE are used. A missing item list returns without
                // change.
                final ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (null == imageItems) {
                    return;
                }

                //压缩图片
                ThreadProxy.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first picked item is compressed. The list must hold at least
                        // one item, since get(0) on an empty list throws.
                        compressImage(imageItems.get(0));
                    }
                });
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);

            }
        } else if (requestCode == 2000 && resultCode == ModifyPhoneNumberActivity.RESULT_CODE) {
            //刷新数据
            refreshUserInfo();
        }
    }

}
