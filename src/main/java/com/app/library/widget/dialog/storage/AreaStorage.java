/*
 * Sends one GET with parentId and level as parameters, tagged with the caller's tag, and hands the
 * parsed list or an error text to the AreaListener when it completes.
 */
package com.app.library.widget.dialog.storage;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.dialog.Listener.AreaListener;
import com.app.library.widget.dialog.bean.Area;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * Loads one level of the area tree: the children of a parent area (0 for the provinces).
 */
public class AreaStorage {

    /**
     * @param url      the GetAreaList endpoint
     * @param tag      request tag
     * @param parentId parent area id, 0 for the top level
     * @param level    1 province, 2 city, 3 area, 4 village
     */
    public static void request(String url, String tag, int parentId, int level, final AreaListener listener) {
        OkGo.<LzyResponse<List<Area>>>get(url)
                .tag(tag)
                .params("parentId", parentId)
                .params("level", level)
                .execute(new JsonCallback<LzyResponse<List<Area>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<Area>>> response) {
                        // A null listener still sends the request; its result is simply dropped.
                        if (listener != null) {
                            // The list is the reply's data field as parsed, with no null or empty
                            // check, and the error text is null.
                            listener.callBack(true, response.body().data, null);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Area>>> response) {
                        // JsonCallback's own error handling runs first; the listener then gets
                        // null data and NetErrUtil's text for the failure.
                        super.onError(response);
                        if (listener != null) {
                            listener.callBack(false, null, NetErrUtil.parse(response));
                        }
                    }
                });
    }
}
