/*
 * The target type can come from a Type, from a Class, or from neither. With neither,
 * convertResponse reads the first type argument of the subclass's generic superclass on first use
 * and caches it in type. The conversion itself is done by JsonConvert. onError here only logs, so
 * subclasses override it to react to failures.
 */
package com.app.library.http.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * The callback of the app's requests: the reply is turned into T by JsonConvert, so an
 * LzyResponse with success=false reaches onError with JsonConvert's message. Used as an anonymous
 * subclass such as new JsonCallback<LzyResponse<Foo>>(){}, whose type argument names T.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            // A Class given to the constructor is used directly and never cached. type stays null,
            // so this branch runs on every response.
            if (clazz != null) return new JsonConvert<>(clazz).convertResponse(response);
            Type genType = getClass().getGenericSuperclass();
            // Works only when the runtime class extends JsonCallback directly with a concrete type
            // argument. A subclass of another subclass has a non-parameterized superclass, and
            // this cast throws.
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Timber.e(e, "request failed");
    }
}
