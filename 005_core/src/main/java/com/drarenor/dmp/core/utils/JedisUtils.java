/*
 * Spring singleton that owns one JedisPool, built once from the Environment's Redis host and port.
 * Each operation borrows a connection in try-with-resources, so it goes back to the pool even when
 * the command throws. scan collects keys across SCAN cursor pages. Spring calls destroy at context
 * shutdown to close the pool, so no method should be used after that.
 */
package com.drarenor.dmp.core.utils;

import com.drarenor.dmp.entity.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.ScanParams;
import redis.clients.jedis.resps.ScanResult;

/**
 * Redis 工具：Jedis 连接池，地址取自 spring.redis.host / spring.redis.port（默认 127.0.0.1:6379）
 */
@Component
public class JedisUtils implements DisposableBean {

    private final JedisPool jedisPool;

    public JedisUtils(Environment environment) {
        String host = environment.getProperty(Constants.REDIS_IP, "127.0.0.1");
        // The property is converted to Integer, so a non-numeric port fails while the component is
        // being built.
        int port = environment.getProperty(Constants.REDIS_PORT, Integer.class, 6379);
        this.jedisPool = new JedisPool(host, port);
    }

    public String get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.get(key);
        }
    }

    public void setex(String key, int seconds, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            // The value expires after the given number of seconds; calling this again on the same
            // key replaces both the value and the expiry.
            jedis.setex(key, seconds, value);
        }
    }

    public long del(String... keys) {
        try (Jedis jedis = jedisPool.getResource()) {
            // Returns how many of the given keys existed and were removed; missing keys count as
            // zero.
            return jedis.del(keys);
        }
    }

    /**
     * 用 SCAN 按通配模式查找key（不阻塞Redis）
     */
    public List<String> scan(String pattern) {
        List<String> keys = new ArrayList<>();
        // count is only a hint for how many keys Redis examines per call, not a limit on results;
        // matching is applied to each page.
        ScanParams params = new ScanParams().match(pattern).count(500);
        try (Jedis jedis = jedisPool.getResource()) {
            String cursor = ScanParams.SCAN_POINTER_START;
            // SCAN is iterated until the cursor returns to "0". A page may be empty while
            // iteration continues, and a key can be reported more than once, so the list may hold
            // duplicates.
            do {
                ScanResult<String> result = jedis.scan(cursor, params);
                keys.addAll(result.getResult());
                cursor = result.getCursor();
            } while (!ScanParams.SCAN_POINTER_START.equals(cursor));
        }
        return keys;
    }

    @Override
    public void destroy() {
        // Closing the pool releases its idle connections.
        jedisPool.close();
    }
}
