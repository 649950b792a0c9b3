/*
 * OkGo converter that turns an OkHttp response body into T, using Gson through Convert for most
 * targets. The target type comes from the Type constructor, else the Class constructor, else the
 * first type argument of the generic superclass, which exists only when an anonymous subclass such
 * as new JsonConvert<Foo>(){} fixes it. convertResponse then routes parameterized types, plain
 * classes and other types to the matching parse method, each of which reads the body and closes
 * the response. LzyResponse results are also checked: a false success flag becomes an
 * IllegalStateException instead of a value.
 */
package com.app.library.http.callback;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.Convert;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {
    private Class<T> clazz;
    private Type type;

    public JsonConvert() {

    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // Without a type argument on the superclass this cast throws ClassCastException;
                // the resolved type is kept in the field, so later calls skip the lookup.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else{
                // A class given through the constructor goes straight to parseClass without the
                // type dispatch.
                return parseClass(response, clazz);
            }
        }

        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T t;
        ResponseBody body = response.body();
        // A missing body gives null instead of a parse error.
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray take the raw body text; any other class is parsed by
        // Gson from the reader.
        if (rawType == String.class) {
            t = (T) body.string();
        } else if (rawType == JSONObject.class) {
            t = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            t = (T) new JSONArray(body.string());
        } else {
            t = Convert.fromJson(jsonReader, rawType);
        }
        response.close();
        return t;
    }

    private T parseType(Response response, Type type) {
        if (type == null) return null;
        T t;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                     //泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];  //泛型的参数

        // Any generic type other than LzyResponse is parsed whole, e.g. List<Foo>.
        if (rawType != LzyResponse.class) {
            T t = Convert.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            LzyResponse lzyResponse = Convert.fromJson(jsonReader, type);
            response.close();
            if(lzyResponse.success){
          return   (T) lzyResponse;
            }else{
                // 根据响应码返回不同的异常信息
                if (lzyResponse.code.equals("400")) {
                    throw new IllegalStateException("客户端请求有语法错误");
                } else if (lzyResponse.code.equals("401")) {
                    throw new IllegalStateException("请求未经授权");
                } else if (lzyResponse.code.equals("403")) {
                    throw new IllegalStateException("服务器拒绝提供服务");
                } else if (lzyResponse.code.equals("404")) {
                    throw new IllegalStateException("请求资源不存在");
                } else if (lzyResponse.code.equals("500")) {
                    throw new IllegalStateException("服务器发生不可预期的错误");
                } else if (lzyResponse.code.equals("503")) {
                    throw new IllegalStateException("服务器一段时间后恢复正常");
                } else  {
                    throw new IllegalStateException(lzyResponse.errorMessage);
                }
            }
        }
    }
}
