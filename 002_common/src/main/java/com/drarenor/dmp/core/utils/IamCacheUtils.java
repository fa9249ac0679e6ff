/*
 * Wraps a value-producing call with an optional Redis read-through cache. The three public execute
 * methods differ only in how they turn cached JSON back into an object: by class, as a list of a
 * class, or by generic type reference. All of them delegate to execute. deleteAllCacheByUserToken
 * clears the current token's entries and does nothing when caching is disabled.
 */
package com.drarenor.dmp.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drarenor.dmp.common.context.TokenContext;

import java.util.List;
import java.util.function.Supplier;

/**
 * IAM 结果的 Redis 缓存：关闭时直接调用；开启时先读 key，未命中则调用并把非空结果以JSON存 seconds 秒。
 * key 形如 iam:方法名:用户token[:参数摘要]
 */
public class IamCacheUtils {

    private IamCacheUtils() {
    }

    public static <T> T executeWithCache(JedisUtils jedisUtils, boolean enabled, String key, Class<T> clazz,
                                         int seconds, Supplier<T> supplier) {
        return execute(jedisUtils, enabled, key, seconds, supplier, json -> JSON.parseObject(json, clazz));
    }

    public static <T> List<T> executeListWithCache(JedisUtils jedisUtils, boolean enabled, String key, Class<T> clazz,
                                                   int seconds, Supplier<List<T>> supplier) {
        return execute(jedisUtils, enabled, key, seconds, supplier, json -> JSON.parseArray(json, clazz));
    }

    public static <T> T executeWithGenericCache(JedisUtils jedisUtils, boolean enabled, String key,
                                                TypeReference<T> typeReference, int seconds, Supplier<T> supplier) {
        return execute(jedisUtils, enabled, key, seconds, supplier, json -> JSON.parseObject(json, typeReference));
    }

    /**
     * 删除当前用户token下的全部 iam: 缓存
     */
    public static void deleteAllCacheByUserToken(JedisUtils jedisUtils, boolean enabled) {
        if (!enabled) {
            return;
        }
        // Two scans cover both key shapes: keys ending in the token, and keys with a parameter
        // suffix after it.
        String token = TokenContext.getIamAuthUserContext();
        List<String> keys = jedisUtils.scan("iam:*:" + token);
        keys.addAll(jedisUtils.scan("iam:*:" + token + ":*"));
        // Skips del when both scans found nothing.
        if (!keys.isEmpty()) {
            jedisUtils.del(keys.toArray(new String[0]));
        }
    }

    private static <T> T execute(JedisUtils jedisUtils, boolean enabled, String key, int seconds,
                                 Supplier<T> supplier, java.util.function.Function<String, T> parser) {
        // When disabled, Redis is never touched and the supplier runs on every call.
        if (!enabled) {
            return supplier.get();
        }
        String json = jedisUtils.get(key);
        if (StringUtils.isNotBlank(json)) {
            return parser.apply(json);
        }
        T value = supplier.get();
        // Null results are not stored, so they are recomputed on each call. An empty list is
        // stored as [] and later hits return an empty list. With seconds set to 300, the entry
        // expires after 300 seconds.
        if (value != null) {
            jedisUtils.setex(key, seconds, JSON.toJSONString(value));
        }
        return value;
    }
}
