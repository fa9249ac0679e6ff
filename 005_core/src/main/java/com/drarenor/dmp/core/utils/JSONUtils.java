/*
 * Static wrappers over fastjson for serializing an object, parsing a JSONObject and parsing a
 * typed list.
 */
package com.drarenor.dmp.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON工具（fastjson）
 */
public class JSONUtils {

    private JSONUtils() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        // Each array element is bound to clazz, so a JSON array of objects becomes a List of that
        // type.
        return JSON.parseArray(json, clazz);
    }
}
