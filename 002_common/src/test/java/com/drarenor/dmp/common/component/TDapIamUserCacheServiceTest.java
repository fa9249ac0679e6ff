package com.drarenor.dmp.common.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.drarenor.dmp.common.TestContexts;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.utils.JedisUtils;
import com.drarenor.dmp.entity.constant.Constants;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.Jedis;

class TDapIamUserCacheServiceTest {

    private final IamBusinessService iam = mock(IamBusinessService.class);
    private final long sid = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);
    private final String key = "iam_user_info_" + sid;
    private AnnotationConfigApplicationContext ctx;
    private JedisUtils jedis;
    private TDapIamUserCacheService service;

    @BeforeEach
    void start() {
        ctx = TestContexts.start(Map.of(), c -> {
            c.registerBean(IamBusinessService.class, () -> iam);
            c.registerBean(JedisUtils.class);
            c.registerBean(TDapIamUserCacheService.class);
        });
        jedis = ctx.getBean(JedisUtils.class);
        service = ctx.getBean(TDapIamUserCacheService.class);
        TokenContext.setIamAuthUserContext("user-token");
    }

    @AfterEach
    void stop() {
        jedis.del(key);
        ctx.close();
    }

    private long ttl() {
        try (Jedis raw = new Jedis(System.getProperty(Constants.REDIS_IP, "127.0.0.1"),
                Integer.getInteger(Constants.REDIS_PORT, 6379))) {
            return raw.ttl(key);
        }
    }

    @Test
    void redisHitIsAnsweredWithoutIam() {
        jedis.setex(key, 60, "{\"sid\":" + sid + ",\"name\":\"Cached\"}");
        assertEquals("Cached", service.selectByCodeOfNullBuild(sid).getName());
        verifyNoInteractions(iam);
    }

    @Test
    void unknownUserIsCachedWithEmptyNameForTenMinutes() {
        when(iam.queryBatchUserInfoBySidList(any())).thenReturn(List.of());
        assertEquals("", service.selectByCodeOfNullBuild(sid).getName());
        long ttl = ttl();
        assertTrue(ttl > 0 && ttl <= 600, "ttl " + ttl);
    }
}
