/*
 * Shows the signed-in user's invite code, avatar and QR image, and lets the user share the invite
 * link through WeChat. initUI binds the views and the invite button, and initData empties the
 * record list and starts requestInviteCode. Its reply builds an InviteCode, and fillViewData
 * stores it in mInviteCode and shows it. inviteFriends reads only mInviteCode, so a tap before the
 * reply, or after a failed reply, is refused with a wait message.
 */
package com.app.pig.home.me.share;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.pay.wechat.enums.SceneType;
import com.app.library.pay.wechat.enums.ShareType;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.share.adapter.ShareRecordAdapter;
import com.app.pig.home.me.share.bean.InviteCode;

import java.io.File;
import java.util.ArrayList;

/**
 * 邀请好友：显示用户的邀请码和邀请二维码，经微信把邀请链接分享出去；下方为分享记录
 */
public class ShareFriendsActivity extends BaseTitleActivity {

    private AppCompatImageView ivHeader, ivCodeUrl;
    private AppCompatTextView tvCodeNum;
    private ShareRecordAdapter mAdapter;
    /**
     * Null until the user info reply arrives; the share button depends on it.
     */
    private InviteCode mInviteCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, ShareFriendsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_share_friends;
    }

    @Override
    protected String initTitle() {
        return "邀请好友";
    }

    @Override
    protected void initUI() {
        ivHeader = findViewById(R.id.iv_header);
        ivCodeUrl = findViewById(R.id.iv_code_url);
        tvCodeNum = findViewById(R.id.tv_code_num);
        RecyclerView rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShareRecordAdapter();
        rcv.setAdapter(mAdapter);
        // The button works from the start, but the guard in inviteFriends blocks it until a code
        // has loaded.
        findViewById(R.id.tv_invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteFriends();
            }
        });
    }

    @Override
    protected void initData() {
        // The share records start empty; the empty view says so.
        mAdapter.setNewData(new ArrayList<ShareRecordAdapter.ViewData>());
        EmptyView emptyView = findViewById(R.id.EmptyView);
        // The count is always 0 here because the list was just set empty, so the empty view always
        // shows at start.
        ViewUtil.setEmptyView(emptyView, mAdapter.getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
        requestInviteCode();
    }

    /**
     * The invite code and its link come with the user info.
     */
    private void requestInviteCode() {
        showLoadingView();
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item data, String errMsg, Object... objects) {
                closeLoadingView();
                // On error mInviteCode is left unchanged, so sharing stays blocked.
                if (!TextUtils.isEmpty(errMsg)) {
                    showMessage(errMsg);
                    return;
                }
                InviteCode code = new InviteCode();
                code.codeNum = data.code;
                // The link and the QR image both come from qrCodeInfo, so the same value is shared
                // as the link and loaded as an image.
                code.codeLink = data.qrCodeInfo;
                code.codeUrl = data.qrCodeInfo;
                code.headerUrl = data.portrait;
                fillViewData(code);
            }
        });
    }

    private void fillViewData(InviteCode code) {
        mInviteCode = code;
        // With no code the label is blank rather than showing a bare prefix.
        tvCodeNum.setText(TextUtils.isEmpty(code.codeNum) ? "" : "邀请码：" + code.codeNum);
        GlideUtil.getInstance().showCircleImage(getContext(), ivHeader, code.headerUrl, R.mipmap.def_header);
        GlideUtil.getInstance().showImage(getContext(), ivCodeUrl, code.codeUrl);
    }

    private void inviteFriends() {
        // Blocks sharing until a reply has supplied a non-empty link.
        if (mInviteCode == null || TextUtils.isEmpty(mInviteCode.codeLink)) {
            showMessage("邀请码获取中，请稍后");
            return;
        }
        if (!WXHelp.isInstallWX(getContext())) {
            showMessage(WXHelp.HINT);
            return;
        }
        // Only a String header becomes the thumbnail URL; anything else, including null, gives an
        // empty string.
        String thumb = mInviteCode.headerUrl instanceof String ? (String) mInviteCode.headerUrl : "";
        WXHelp.share(getContext(), SceneType.SESSION, ShareType.WEB_PAGE, "邀请你一起来",
                "我的邀请码：" + mInviteCode.codeNum, thumb, new WXShare.SendCallBack() {
                    @Override
                    public void onStart() {
                        // The loading view opens when the share starts and closes in onCompleted;
                        // onSuccess adds nothing.
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(File file, byte[] thumbData) {
                    }

                    @Override
                    public void onFail(String error) {
                        showMessage(error);
                    }

                    @Override
                    public void onCompleted() {
                        closeLoadingView();
                    }
                }, mInviteCode.codeLink);
    }
}
