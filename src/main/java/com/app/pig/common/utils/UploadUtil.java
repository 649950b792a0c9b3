package com.app.pig.common.utils;

import api.API;

import android.text.TextUtils;

import com.app.library.http.media.MediaUtil;

import java.util.LinkedList;
import java.util.List;

public class UploadUtil {
    public interface CallBack {
        void onSuccess(String url);

        void onError(String errMsg);
    }

    public interface ResultCallBack {

        /**
         * 开始
         */
        void onStart();

        /**
         * 成功
         */
        void onSuccess(List<String> mUrlList);

        /**
         * 报错
         */
        void onError(String errMsg);

        /**
         * 完成
         */
        void onFinish();

    }

    public static synchronized void upload(final String TAG, final List<String> fileList, final ResultCallBack callBack) {
        final List<String> urlList = new LinkedList<>();
        final String[] errMsg = new String[1];
        for (String item : fileList) {
            MediaUtil.getInstance().uploadFile(TAG, API.UPLOAD_IMG_FILE, item, new MediaUtil.UploadCallBack() {
                @Override
                public void onStart() {
                    callBack.onStart();
                }

                @Override
                public void onSuccess(String url) {
                    urlList.add(url);
                }

                @Override
                public void onError(String errMsg2) {
                    urlList.add("");
                    errMsg[0] = errMsg2;
                }

                @Override
                public void onFinish() {
                    if (urlList.size() == fileList.size()) {
                        if (TextUtils.isEmpty(errMsg[0])) {
                            callBack.onSuccess(urlList);
                        } else {
                            callBack.onError(errMsg[0]);
                        }
                        callBack.onFinish();
                    }
                }
            });
        }
    }


}
