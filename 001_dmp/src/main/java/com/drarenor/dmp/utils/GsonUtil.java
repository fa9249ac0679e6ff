/*
 * Parses JSON into a given class with one shared Gson that reads untyped numbers as lazily parsed
 * numbers.
 */
package com.drarenor.dmp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonUtil {

    // 数字保留原文(1 不会变成 1.0),写入时按文本解析各类型
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
