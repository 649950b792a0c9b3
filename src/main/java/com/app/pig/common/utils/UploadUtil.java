/*
 * Uploads several files through MediaUtil side by side and reports once, after the last upload
 * ends, with all URLs or with an error.
 */
package com.app.pig.common.utils;

import api.API;

import android.text.TextUtils;

import com.app.library.http.media.MediaUtil;

import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * Each file's onStart forwards to callBack.onStart, so the caller gets it once per file; an
     * empty fileList starts no upload, and then no callback ever runs.
     */
    public static synchronized void upload(final String TAG, final List<String> fileList, final ResultCallBack callBack) {
        // One slot a file, filled as its upload ends, so the URLs keep the files' order.
        final List<String> urlList = new ArrayList<>(Collections.nCopies(fileList.size(), ""));
        // Single-element arrays let the anonymous callbacks update a shared count and message,
        // since captured locals must be effectively final.
        final int[] ended = new int[1];
        final String[] errMsg = new String[1];
        for (int i = 0; i < fileList.size(); i++) {
            final int index = i;
            MediaUtil.getInstance().uploadFile(TAG, API.UPLOAD_IMG_FILE, fileList.get(i), new MediaUtil.UploadCallBack() {
                @Override
                public void onStart() {
                    callBack.onStart();
                }

                @Override
                public void onSuccess(String url) {
                    urlList.set(index, url);
                    ended[0]++;
                }

                @Override
                public void onError(String errMsg2) {
                    ended[0]++;
                    // Only the latest error is kept, and any one error turns the whole batch into
                    // onError even when the other files succeeded.
                    errMsg[0] = errMsg2;
                }

                @Override
                public void onFinish() {
                    // Relies on each upload's onSuccess or onError running before its onFinish;
                    // only the call that sees every file ended will report. With three files, the
                    // onFinish that sees ended equal to 3 reports.
                    if (ended[0] == fileList.size()) {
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
