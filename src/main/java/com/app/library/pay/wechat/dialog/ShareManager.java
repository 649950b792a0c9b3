/*
 * Builds preconfigured ShareDialog instances and connects their taps to WeChat sharing through
 * WXHelp. showDialog offers web-page sharing to chat, timeline and favorites and ignores the
 * outcome. showDialogMini offers one mini-program share to chat, plus shield and report actions
 * that are reported through CallBack. Every listener method dismisses the dialog first, then works
 * with the context and message the dialog stored via setShareMessage.
 */
package com.app.library.pay.wechat.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.app.library.pay.wechat.enums.SceneType;
import com.app.library.pay.wechat.enums.ShareType;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;

import java.io.File;

public class ShareManager {
    /**
     * Only showDialogMini calls this; showDialog never does.
     */
    public interface CallBack {
        void onShield();

        void onReport();
    }

    /**
     * Shares with the given scene and type, sending title and description as text, thumbUrl as the
     * thumbnail and pageUrl as the trailing argument. Every SendCallBack method is empty, so
     * start, success and failure are all discarded. A null message throws on the first field read.
     */
    private static void handelMessage(Context context, SceneType sceneType, ShareType shareType, ShareMessage messsage) {
        WXHelp.share(context, sceneType, shareType, messsage.title, messsage.description, messsage.thumbUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(File path, byte[] thumb) {

            }

            @Override
            public void onFail(String message) {

            }
        }, messsage.pageUrl);
    }

    /**
     * Always shares to chat as a mini program. Only the first element of sendCallBack receives
     * events, and any further elements are never called. A null or empty varargs array turns each
     * event into a no-op.
     */
    private static void handelMessageMini(Context context, ShareMessage messsage, WXShare.SendCallBack... sendCallBack) {
        WXHelp.shareToMini(context, messsage.title, messsage.description, messsage.thumbUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
                if (sendCallBack == null || sendCallBack.length == 0) {
                    return;
                }
                sendCallBack[0].onStart();
            }

            @Override
            public void onCompleted() {
                if (sendCallBack == null || sendCallBack.length == 0) {
                    return;
                }
                sendCallBack[0].onCompleted();
            }

            @Override
            public void onSuccess(File path, byte[] thumb) {
                if (sendCallBack == null || sendCallBack.length == 0) {
                    return;
                }
                sendCallBack[0].onSuccess(path, thumb);
            }

            @Override
            public void onFail(String message) {
                if (sendCallBack == null || sendCallBack.length == 0) {
                    return;
                }
                sendCallBack[0].onFail(message);
            }
        }, messsage.pageUrl);
    }

    /**
     * Static synchronized, so concurrent calls take turns on the ShareManager class lock. Each
     * call still creates and shows its own new dialog under the same tag.
     */
    public static synchronized void showDialog(FragmentManager fragmentManager, Context context, ShareMessage shareMessage) {
        ShareDialog dialog = new ShareDialog();
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareFriends(Context context, ShareMessage message) {
                // This context is the listener parameter, the one stored by setShareMessage below,
                // and it holds the same value as the outer argument.
                dialog.dismiss();
                handelMessage(context, SceneType.SESSION, ShareType.WEB_PAGE, message);
            }

            @Override
            public void onShareFriendsCircle(Context context, ShareMessage message) {
                dialog.dismiss();
                handelMessage(context, SceneType.TIMELINE, ShareType.WEB_PAGE, message);
            }

            @Override
            public void onShareCollect(Context context, ShareMessage message) {
                dialog.dismiss();
                handelMessage(context, SceneType.FAVORITE, ShareType.WEB_PAGE, message);
            }

            @Override
            public void onShield(Context context) {
                dialog.dismiss();
            }

            @Override
            public void onReport(Context context) {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            // Top section, timeline and favorites are visible; shield, report and the bottom
            // section are hidden.
            @Override
            public boolean isShowTopLayout() {
                return true;
            }

            @Override
            public boolean isShowFriendsCircle() {
                return true;
            }

            @Override
            public boolean isShowMyCollect() {
                return true;
            }

            @Override
            public boolean isShowShield() {
                return false;
            }

            @Override
            public boolean isShowReport() {
                return false;
            }

            @Override
            public boolean isShowBottomLayout() {
                return false;
            }
        });
        // Listener and message are both set before show, so initView can read the flags and taps
        // already carry the stored context and message.
        dialog.setCancelable(true);
        dialog.setShareMessage(context, shareMessage);
        dialog.show(fragmentManager, ShareManager.class.getSimpleName());
    }

    /**
     * Same locking and tag as showDialog. callBack may be null, and then shield and report only
     * dismiss. sendCallBack is forwarded as it is to handelMessageMini.
     */
    public static synchronized void showDialogMini(FragmentManager fragmentManager, Context context, ShareMessage shareMessage, CallBack callBack, WXShare.SendCallBack... sendCallBack) {
        ShareDialog dialog = new ShareDialog();
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareFriends(Context context, ShareMessage message) {
                dialog.dismiss();
                handelMessageMini(context, message, sendCallBack);
            }

            // These entries are hidden by the flags below, and a tap here only dismisses without
            // sharing.
            @Override
            public void onShareFriendsCircle(Context context, ShareMessage message) {
                dialog.dismiss();
            }

            @Override
            public void onShareCollect(Context context, ShareMessage message) {
                dialog.dismiss();
            }

            @Override
            public void onShield(Context context) {
                dialog.dismiss();
                // Dismissal comes before the null check, so the sheet closes even when no CallBack
                // was given.
                if (callBack == null) {
                    return;
                }
                callBack.onShield();
            }

            @Override
            public void onReport(Context context) {
                dialog.dismiss();
                if (callBack == null) {
                    return;
                }
                callBack.onReport();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            // This is the reverse of showDialog: top, timeline and favorites are hidden, while
            // shield, report and the bottom section are visible.
            @Override
            public boolean isShowTopLayout() {
                return false;
            }

            @Override
            public boolean isShowFriendsCircle() {
                return false;
            }

            @Override
            public boolean isShowMyCollect() {
                return false;
            }

            @Override
            public boolean isShowShield() {
                return true;
            }

            @Override
            public boolean isShowReport() {
                return true;
            }

            @Override
            public boolean isShowBottomLayout() {
                return true;
            }
        });
        dialog.setCancelable(true);
        dialog.setShareMessage(context, shareMessage);
        dialog.show(fragmentManager, ShareManager.class.getSimpleName());
    }
}
