/*
 * Keeps one lazily built Gson, set for pretty printing, no HTML escaping, a Date adapter and a
 * String adapter, and sends every fromJson and toJson overload through it. StringConverter reads
 * any JSON primitive as its text and writes the literal string "null" as an empty string. Because
 * the String adapter is registered globally, every String field in every model parsed or written
 * here passes through StringConverter.
 */
package com.app.library.http.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Date;

/***************************************
 * 功能描述：gson转换方法封装类
 ***************************************/
public class Convert {
    private static Gson gson;

    /**
     * Builds the Gson on the first call that finds the field null and returns the stored instance
     * after that.
     */
    private static Gson create() {
        if (gson == null) {
            synchronized (Convert.class) {
                gson = new GsonBuilder()
                        .setPrettyPrinting()                                    //对Json结果格式化
                        .disableHtmlEscaping()                                  //不转义html字符
                        .registerTypeAdapter(Date.class, new DateTypeAdapter()) //注册一个提供Date类型的类型适配器
                        .registerTypeAdapter(String.class, new StringConverter())
                        .create();
            }
        }
        return gson;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) {
        return create().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return create().fromJson(reader, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /***************************************************************************************
     * 功能描述 :
     * 该类作为String类型的转换类，在{@link Convert#create()}中注册为typeAdapter
     * 序列化时，null或"null"转换为""
     **************************************************************************************/
    public static class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {
        //反序列化（返回数据解析转换）
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonPrimitive throws for an object or array; a number or boolean comes back as
            // text, so 12 becomes "12" and true becomes "true".
            return json.getAsJsonPrimitive().getAsString();
        }

        //序列化（数据上传）
        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            // The four-letter text "null" is written as ""; any other string, e.g. "abc", is
            // written unchanged.
            if (src == null || src.equals("null")) {
                return new JsonPrimitive("");
            }
            return new JsonPrimitive(src);
        }


    }
}
