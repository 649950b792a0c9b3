/*
 * Generic envelope a JSON reply is parsed into: string code, error message, success flag and a
 * typed data payload, serializable with a fixed serialVersionUID.
 */
package com.app.library.http.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public String code;
    public String errorMessage;
    public boolean success;       //扩展

    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "data=" + data +
                ", code=" + code +
                "success=" + success +
                ", msg='" + errorMessage + '\'' +
                '}';
    }


}
