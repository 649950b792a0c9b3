/*
 * Shares a web page or WeChat mini program, with a thumbnail, through the WeChat open SDK. share
 * chains four asynchronous steps through the private CallBack: downFile fetches the thumbnail with
 * DownloadHelper, compressImage shrinks it with ImageUtil, convertToBytes makes sure it is under
 * 128 units of 1024 and reads its bytes, and sendShare builds and sends the request. Every file
 * that a step produces is recorded in one static list, which a background task deletes after a
 * successful send. DownloadHelper has one listener for the whole class, so each download's
 * callback is kept in a static map keyed by the id that loadFile returns.
 */
package com.app.library.pay.wechat.model;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.download.DownloadHelper;
import com.app.library.pay.wechat.enums.SceneType;
import com.app.library.pay.wechat.enums.ShareType;
import com.app.library.thread.ThreadProxy;
import com.app.library.utils.ActUtil;
import com.app.library.utils.FileUtil;
import com.app.library.utils.ImageUtil;
import com.app.luban.OnCompressListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/*****
 *
 * 利用 FileDownloader 下载缩略图
 *
 *
 */

@SuppressWarnings("unused")
public class WXShare {

    //小程序原始 ID
    private static final String APPLET_USERNAME = "gh_xxxxxxxxxxxx";

    //小程序页面路径
    private static final String APPLET_PATH = "pages/main/mall";

    //兼容低版本微信的 URL
    private static final String APPLET_URL = "http://www.qq.com";

    //原图 缓存集合
    private static final ArrayList<String> mCacheFilePathPath = new ArrayList<>();

    //DownloadHelper 只有一个监听，按下载组 Id 找回每次分享自己的回调
    private static final HashMap<Object, CallBack> mDownCallBacks = new HashMap<>();

    //初始化
    static {
        // Runs once, when the class is first loaded, so DownloadHelper is initialised before any
        // downFile call.
        DownloadHelper.getInstance().init(ActUtil.getInstance().getApplication());
    }

    /**
     * With a null callBack nothing happens at all. Otherwise onStart comes first, then exactly one
     * of onSuccess or onFail, then onCompleted. Only url[0] is used, and each step's CallBack
     * starts the next step.
     */
    public static void share(final Context context, final SceneType sceneType, final ShareType shareType, final String title, final String desc, final String thumbUrl, final SendCallBack callBack, final String... url){
        if (callBack == null){
            return;
        }
        callBack.onStart();
        // 下载图片->压缩->字节数组->分享
        downFile(thumbUrl, new CallBack() {
            @Override
            public void onSuccess(File thumbFile, byte[] bytes) {
                //缓存文件
                recordCacheFile(thumbFile.getAbsolutePath());
                // compressImage passes null bytes; the bytes are read later by convertToBytes.
                compressImage(context, thumbFile.getAbsolutePath(), new CallBack() {
                    @Override
                    public void onSuccess(final File file, final byte[] bytes) {
                        //缓存文件
                        recordCacheFile(file.getAbsolutePath());
                        convertToBytes(file.getAbsolutePath(), new CallBack() {
                            @Override
                            public void onSuccess(File file1, byte[] bytes) {
                                //缓存文件
                                recordCacheFile(file1.getAbsolutePath());
                                // The message is handed to WeChat before the caller's onSuccess,
                                // which gets the final thumbnail file and its bytes.
                                sendShare(context, sceneType, shareType, title, desc, bytes, url);
                                callBack.onSuccess(file1, bytes);
                                callBack.onCompleted();
                                // Recorded files are deleted only on this success path; the onFail
                                // branches leave them in the list.
                                deleteCacheFile();
                            }

                            @Override
                            public void onFail(String message) {
                                callBack.onFail(message);
                                callBack.onCompleted();
                            }
                        });
                    }

                    @Override
                    public void onFail(String message) {
                        callBack.onFail(message);
                        callBack.onCompleted();
                    }
                });
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
                callBack.onCompleted();
            }
        });
    }

    /**
     * Builds a new IWXAPI for each send. A random UUID as transaction gives each request a
     * distinct id that WeChat's response can be matched against.
     */
    private static void sendShare(Context context, SceneType sceneType, ShareType shareType, String title, String desc, byte[] bytes, String... url){
        //上下文, APPID
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        //消息实体
        WXMediaMessage msg = new WXMediaMessage(getWXMediaMessage(shareType, url));
        //设置标题
        msg.title = getTitle(title);
        //设置描述信息
        msg.description = getDescription(desc);
        //设置缩略图
        msg.thumbData = bytes;
        //向微信发起请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //分享的场景
        req.scene = getSceneType(sceneType);
        //用于请求和响应的标识
        req.transaction = UUID.randomUUID().toString();
        //分享消息的内容
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * TIMELINE and FAVORITE have their own scenes; any other value, null included, shares to a
     * chat session.
     */
    private static int getSceneType(SceneType sceneType){
        if (sceneType == SceneType.TIMELINE){
            return SendMessageToWX.Req.WXSceneTimeline;
        }else if (sceneType == SceneType.FAVORITE){
            return SendMessageToWX.Req.WXSceneFavorite;
        }
        return SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * Only ShareType.MINI builds a mini program object; any other value, null included, builds a
     * web page object.
     */
    private static WXMediaMessage.IMediaObject getWXMediaMessage(ShareType shareType, String... url){
        if (shareType == ShareType.MINI){
            return getWXMiniProgramObject(url);
        }
        return getWXWebPageObject(url);
    }

    /**
     * With no url, the fixed username, path and fallback URL are used. When url[0] is given it
     * replaces both webpageUrl and path, so the same string serves as the old-client link and as
     * the page path.
     */
    private static WXMediaMessage.IMediaObject getWXMiniProgramObject(String... url) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();

        //正式版本
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

        //小程序原始 ID
        miniProgram.userName = APPLET_USERNAME;

        //小程序页面路径
        miniProgram.path = APPLET_PATH;

        // 兼容低版本微信的 URL
        miniProgram.webpageUrl = APPLET_URL;
        if (null != url && url.length > 0){
            miniProgram.webpageUrl = url[0];
        }else {
            // 兼容低版本微信的 URL
            miniProgram.webpageUrl = APPLET_URL;
        }

        //小程序页面路径+参数
        if (null != url && url.length > 0){
            miniProgram.path = url[0];
        }
        return miniProgram;
    }

    /**
     * Uses url[0] when present, otherwise the fixed fallback URL.
     */
    private static WXMediaMessage.IMediaObject getWXWebPageObject(String... url) {
        WXWebpageObject webpage = new WXWebpageObject();
        if (null != url && url.length > 0){
            webpage.webpageUrl = url[0];
        }else {
            // 兼容低版本微信的 URL
            webpage.webpageUrl = APPLET_URL;
        }
        return webpage;
    }

    /**
     * Returns "" for null or empty input. Longer titles are cut to at most 512 UTF-8 bytes without
     * splitting a character. For example, 200 three-byte characters make 600 bytes; byte 512 is
     * the last byte of the 171st character, so the cut moves back to 510 and keeps 170 characters.
     */
    private static String getTitle(String msgTitle) {
        if (TextUtils.isEmpty(msgTitle)) {
            return "";
        }
        // 截取长度不大于512个字节
        byte[] bytes = stringToBytes(msgTitle);
        if (bytes == null) {
            return "";
        }
        // Byte cut at 512 bytes, moved back to the start of a whole UTF-8 character.
        if (bytes.length > 512) {
            int end = 512;
            // A byte whose top two bits are 10 (mask 0xC0 equals 0x80) continues a multi-byte
            // character, so the cut steps back until it lands on the first byte of a character.
            while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
                end--;
            }
            byte[] truncated = new byte[end];
            System.arraycopy(bytes, 0, truncated, 0, end);

            msgTitle = bytesToString(truncated);
        }
        return msgTitle;
    }

    /**
     * Same rule as getTitle with a 1024-byte limit. For example, 400 three-byte characters make
     * 1200 bytes; byte 1024 continues the character that starts at 1023, so 1023 bytes and 341
     * characters are kept.
     */
    private static String getDescription(String msgDesc) {
        if (TextUtils.isEmpty(msgDesc)) {
            return "";
        }
        // 截取长度不大于 1K 的字节
        byte[] bytes = stringToBytes(msgDesc);
        if (bytes == null) {
            return "";
        }
        // Byte cut at 1024 bytes, moved back to the start of a whole UTF-8 character.
        if (bytes.length > 1024) {
            int end = 1024;
            while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
                end--;
            }
            byte[] truncated = new byte[end];
            System.arraycopy(bytes, 0, truncated, 0, end);

            msgDesc = bytesToString(truncated);
        }
        return msgDesc;
    }

    /**
     * 大小限制为 128K
     * @param mFilePath
     */
    private static void convertToBytes(String mFilePath, CallBack callBack){
        try {
            long fileSize = FileUtil.getFileSize(mFilePath) / 1024;
            byte[] bytes = FileUtil.readFileByBytes(mFilePath);
            if (fileSize < 128){
                callBack.onSuccess(new File(mFilePath), bytes);
            }else {
                // The result of this in-memory compression is passed to onSuccess, and share's
                // callback records its path for deletion.
                File file = ImageUtil.compressImage(bytes);
                //发现压缩完成还是大于 128.
                if (FileUtil.getFileSize(file.getAbsolutePath()) / 1024 < 128){
                    callBack.onSuccess(file, FileUtil.readFileByBytes(file.getAbsolutePath()));
                }else {
                    callBack.onFail("文件过大");
                }
            }
        } catch (Exception e) {
            // Any exception from reading or compressing becomes onFail with the exception's
            // message.
            callBack.onFail(e.getMessage());
        }
    }

    private static void compressImage(Context context, String path, CallBack callBack){
        ImageUtil.compressImage(context, path, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                try {
                    // The rest of the chain runs inside this call, so an exception thrown by a
                    // later step is also caught here and reported through onFail.
                    callBack.onSuccess(file, null);
                } catch (Exception e) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFail(e.getMessage());
            }
        });
    }

    /**
     * Each call replaces the one DownloadHelper listener. The new listener routes results by the
     * group id o rather than by url, so earlier downloads still in flight reach their own
     * callbacks.
     */
    private static void downFile(String url, CallBack callBack){
        //监听下载情况
        DownloadHelper.getInstance().setListener(new DownloadHelper.CallBack() {
            @Override
            public void onStarted(Object o, Object o1, String path, BaseDownloadTask baseDownloadTask) {

            }

            @Override
            public void onProgress(Object o, Object o1, String path, BaseDownloadTask baseDownloadTask, long l, long l1) {

            }

            @Override
            public void onSuccess(Object o, Object o1, String path, BaseDownloadTask baseDownloadTask) {
                // remove makes sure a download's callback fires at most once, and ids with no
                // entry are ignored.
                CallBack downCallBack = mDownCallBacks.remove(o);
                if (downCallBack != null) downCallBack.onSuccess(new File(path), null);
            }

            @Override
            public void onFail(Object o, Object o1, String path, BaseDownloadTask baseDownloadTask, String msg) {
                CallBack downCallBack = mDownCallBacks.remove(o);
                if (downCallBack != null) downCallBack.onFail(msg);
            }

            @Override
            public void onCompleted(Object o, Object o1, LinkedList<String> linkedList, LinkedList<String> linkedList1) {

            }
        });
        //启动下载
        mDownCallBacks.put(DownloadHelper.getInstance().loadFile(url, String.valueOf(System.currentTimeMillis()), true, false), callBack);
    }

    private static void recordCacheFile(String path){
        mCacheFilePathPath.add(path);
    }

    /**
     * Deletion runs on ThreadProxy, off the caller's thread. The list is cleared after every
     * recorded path has been passed to FileUtil.deleteFile.
     */
    private static void deleteCacheFile(){
        ThreadProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String cacheFilePathPath : mCacheFilePathPath) {
                    FileUtil.deleteFile(cacheFilePathPath);
                }
                mCacheFilePathPath.clear();
            }
        });
    }

    /**
     * 字符串转字节
     * @param s
     * @return
     */
    public static byte[] stringToBytes(String s){
        try {
            return s.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节转字符串
     * @param b
     * @return
     */
    public static String bytesToString(byte[] b){
        try {
            return new String(b, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renames the file so its extension is .jpeg and returns the new path, for example
     * "/x/thumb.png" becomes "/x/thumb.jpeg". A path with no dot, or one already ending in .jpeg
     * in any case, is returned unchanged.
     */
    private static String modifyFileExtension(String filePath) {
        int lastDotIndex = filePath.lastIndexOf(".");
        if (lastDotIndex == -1) {
            return filePath;
        }

        String newPath = filePath.substring(0, lastDotIndex);
        lastDotIndex ++;
        String extension = filePath.substring(lastDotIndex);
        if ("jpeg".equalsIgnoreCase(extension)) {
            return filePath;
        }

        newPath += ".jpeg";
        File oldFile = new File(filePath);
        File newFile = new File(newPath);
        oldFile.renameTo(newFile);
        return newPath;
    }

    /**
     * Carries a file and possibly null bytes from one share step to the next.
     */
    private interface CallBack{

        void onSuccess(File file, byte[] bytes);

        void onFail(String message);

    }

    /**
     * Callers implement this; onStart and onCompleted mark the start and end of one share call.
     */
    public interface SendCallBack extends CallBack{

        void onStart();

        void onCompleted();

    }

}
