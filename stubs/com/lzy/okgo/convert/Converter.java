// Replacement of the OkGo library (com.lzy.okgo), written on okhttp3: turns a raw okhttp reply into T.
package com.lzy.okgo.convert;

public interface Converter<T> {
    /** Runs on the network thread; a thrown error becomes the Response's exception. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
