/*
 * Subclass of OkGo's HttpParams that adds nothing, so it behaves as HttpParams.
 */
package com.app.library.http.params;

import com.lzy.okgo.model.HttpParams;

/**************************************
 * 功能描述:  继承okgo的封装类，如果有需要可以自行添加
 *************************************/
public class GetParams extends HttpParams {
    public GetParams() {
    }

}
