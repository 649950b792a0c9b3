/*
 * Shows a bottom-sheet panel of share and moderation actions and turns each tap into a call on a
 * caller-supplied ShareListener. The listener decides what each tap does. It also decides, when
 * the view is built, which sections are visible, so setShareListener must run before the dialog is
 * shown. The context and ShareMessage given to setShareMessage are stored as they are and handed
 * to the share callbacks.
 */
package com.app.library.pay.wechat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.R;

import org.jetbrains.annotations.NotNull;

public class ShareDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Null means every tap is ignored and section visibility keeps the layout defaults. It is held
     * only in a field, not in arguments or saved state, so a fragment instance recreated by the
     * system starts without it.
     */
    private ShareListener mShareListener;
    private Context mContext;
    private ShareMessage mShareMessage;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_share, container);
        view.findViewById(R.id.lay_share_friends_circle).setOnClickListener(this);
        view.findViewById(R.id.lay_share_friends).setOnClickListener(this);
        view.findViewById(R.id.lay_share_my_collect).setOnClickListener(this);
        view.findViewById(R.id.lay_share_buddy).setOnClickListener(this);
        view.findViewById(R.id.lay_share_shield).setOnClickListener(this);
        view.findViewById(R.id.lay_share_report).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Visibility is read only once, here, so changing the listener after the view exists does
        // not re-apply it. lay_share_friends, lay_share_buddy and tv_cancel have no flag and keep
        // their layout visibility.
        if (mShareListener != null) {
            view.findViewById(R.id.lay_top).setVisibility(mShareListener.isShowTopLayout() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lay_share_friends_circle).setVisibility(mShareListener.isShowFriendsCircle() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lay_share_my_collect).setVisibility(mShareListener.isShowMyCollect() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lay_bottom).setVisibility(mShareListener.isShowBottomLayout() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lay_share_shield).setVisibility(mShareListener.isShowShield() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lay_share_report).setVisibility(mShareListener.isShowReport() ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Nothing in this class dismisses the sheet, so closing it on a tap, cancel included, is
        // left to the listener.
        if (mShareListener == null) return;
        int id = v.getId();
        if (id == R.id.lay_share_friends_circle) {
            mShareListener.onShareFriendsCircle(mContext, mShareMessage);
        } else if (id == R.id.lay_share_friends) {
            mShareListener.onShareFriends(mContext, mShareMessage);
        } else if (id == R.id.lay_share_my_collect) {
            mShareListener.onShareCollect(mContext, mShareMessage);
        } else if (id == R.id.lay_share_buddy) {
            mShareListener.onShareFriends(mContext, mShareMessage);
        } else if (id == R.id.lay_share_shield) { //屏蔽文章内容
            mShareListener.onShield(mContext);
        } else if (id == R.id.lay_share_report) { //投诉举报
            mShareListener.onReport(mContext);
        } else if (id == R.id.tv_cancel) {
            mShareListener.onCancel();
        }
    }

    /**
     * Each on* method receives the context and message stored by setShareMessage, and either is
     * null if that setter was never called. The isShow* methods are queried once in initView, and
     * a false result hides the section with GONE.
     */
    public interface ShareListener {
        void onShareFriends(Context context, ShareMessage message);

        void onShareFriendsCircle(Context context, ShareMessage message);

        void onShareCollect(Context context, ShareMessage message);

        void onShield(Context context);

        void onReport(Context context);

        void onCancel();

        boolean isShowTopLayout();

        boolean isShowFriendsCircle();

        boolean isShowMyCollect();

        boolean isShowShield();   //是否显示屏蔽文章

        boolean isShowReport();   //是否显示举报投诉

        boolean isShowBottomLayout();
    }

    public void setShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    public void setShareMessage(Context context, ShareMessage shareMessage) {
        this.mContext = context;
        this.mShareMessage = shareMessage;
    }
}
