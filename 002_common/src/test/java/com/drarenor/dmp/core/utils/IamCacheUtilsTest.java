package com.drarenor.dmp.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.entity.iam.user.IamTenant;
import com.drarenor.dmp.core.entity.model.user.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.env.StandardEnvironment;

/**
 * Against the Redis on this machine (spring.redis.host / spring.redis.port, default 127.0.0.1:6379).
 */
class IamCacheUtilsTest {

    private static final JedisUtils JEDIS = new JedisUtils(new StandardEnvironment());
    private final String token = "test-" + UUID.randomUUID();
    private final AtomicInteger calls = new AtomicInteger();

    @AfterEach
    void cleanUp() {
        List<String> keys = JEDIS.scan("iam:*" + token + "*");
        if (!keys.isEmpty()) {
            JEDIS.del(keys.toArray(new String[0]));
        }
    }

    @AfterAll
    static void closePool() {
        JEDIS.destroy();
    }

    private UserInfo user() {
        calls.incrementAndGet();
        UserInfo user = new UserInfo();
        user.setSid(7L);
        user.setUserName("Ann");
        return user;
    }

    @Test
    void cachingOffAlwaysCallsSupplierAndStoresNothing() {
        String key = "iam:off:" + token;
        IamCacheUtils.executeWithCache(JEDIS, false, key, UserInfo.class, 60, this::user);
        IamCacheUtils.executeWithCache(JEDIS, false, key, UserInfo.class, 60, this::user);
        assertEquals(2, calls.get());
        assertNull(JEDIS.get(key));
    }

    @Test
    void cachingOnAnswersSecondCallFromRedis() {
        String key = "iam:on:" + token;
        IamCacheUtils.executeWithCache(JEDIS, true, key, UserInfo.class, 60, this::user);
        UserInfo second = IamCacheUtils.executeWithCache(JEDIS, true, key, UserInfo.class, 60, this::user);
        assertEquals(1, calls.get());
        assertEquals("Ann", second.getUserName());
        assertNotNull(JEDIS.get(key));
    }

    @Test
    void listAndGenericVariantsRoundTripThroughRedis() {
        String listKey = "iam:list:" + token;
        IamCacheUtils.executeListWithCache(JEDIS, true, listKey, IamTenant.class, 60,
                () -> List.of(IamTenant.builder().sid(1L).id("t1").build()));
        List<IamTenant> tenants = IamCacheUtils.executeListWithCache(JEDIS, true, listKey, IamTenant.class, 60, List::of);
        assertEquals("t1", tenants.get(0).getId());

        String mapKey = "iam:map:" + token;
        IamCacheUtils.executeWithGenericCache(JEDIS, true, mapKey, new TypeReference<Map<Long, String>>() {}, 60, () -> Map.of(5L, "Eve"));
        Map<Long, String> names = IamCacheUtils.executeWithGenericCache(JEDIS, true, mapKey, new TypeReference<Map<Long, String>>() {}, 60, Map::of);
        assertEquals("Eve", names.get(5L));
    }

    @Test
    void nullResultIsNotStored() {
        String key = "iam:null:" + token;
        assertNull(IamCacheUtils.executeWithCache(JEDIS, true, key, UserInfo.class, 60, () -> null));
        assertNull(JEDIS.get(key));
    }

    @Test
    void deleteAllCacheByUserTokenRemovesOnlyTheCurrentTokensEntries() {
        String other = token + "-other";
        JEDIS.setex("iam:isAdmin:" + token, 60, "true");
        JEDIS.setex("iam:queryUserInfoBySid:" + token + ":42", 60, "{}");
        JEDIS.setex("iam:isAdmin:" + other, 60, "true");
        TokenContext.setIamAuthUserContext(token);

        IamCacheUtils.deleteAllCacheByUserToken(JEDIS, true);

        assertNull(JEDIS.get("iam:isAdmin:" + token));
        assertNull(JEDIS.get("iam:queryUserInfoBySid:" + token + ":42"));
        assertTrue(Boolean.parseBoolean(JEDIS.get("iam:isAdmin:" + other)));
    }
}
