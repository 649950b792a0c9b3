/*
 * Runs one WorkTask on a ThreadProxy thread by sending its id to VideoStorage.addPlayHistory. When
 * the request ends, it reports back to the WorkStation that started it, so that queued tasks can
 * begin.
 */
package com.app.pig.home.video.player.workstation;

import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.video.VideoStorage;
import com.lzy.okgo.model.Response;

public class WorkRunnable implements Runnable {

    private WorkStation mWorkStation;
    private WorkTask mWorkTask;

    public WorkRunnable(WorkTask workTask, WorkStation workStation) {
        mWorkTask = workTask;
        mWorkStation = workStation;
    }

    @Override
    public void run() {
        request();
    }

    private void request() {
        VideoStorage.addPlayHistory(mWorkTask.id, new HttpCallBack<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // This is the only callback that reports back; without it the task would stay in
                // mRunning and cached tasks would never be started.
                mWorkStation.finish(mWorkTask);
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {

            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {

            }
        });
    }
}
