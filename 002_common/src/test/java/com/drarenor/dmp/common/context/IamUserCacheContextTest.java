package com.drarenor.dmp.common.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.drarenor.dmp.common.TestContexts;
import com.drarenor.dmp.common.component.TDapIamUserCacheService;
import com.drarenor.dmp.common.entity.iam.user.IamUserCache;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.utils.JedisUtils;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IamUserCacheContextTest {

    private final TDapIamUserCacheService cacheService = mock(TDapIamUserCacheService.class);
    private final long id = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE / 2);
    private AnnotationConfigApplicationContext ctx;

    @BeforeEach
    void start() {
        ctx = TestContexts.start(Map.of(), c -> {
            c.registerBean(SpringApplicationContext.class);
            // the mock's own @Autowired fields are filled by the context too
            c.registerBean(IamBusinessService.class, () -> mock(IamBusinessService.class));
            c.registerBean(JedisUtils.class, () -> mock(JedisUtils.class));
            c.registerBean(TDapIamUserCacheService.class, () -> cacheService);
        });
    }

    @AfterEach
    void stop() {
        ctx.close();
    }

    @Test
    void queryUserNameByCacheKeepsNamesButAsksAgainForEmptyOnes() {
        when(cacheService.selectByCodeOfNullBuild(id)).thenReturn(new IamUserCache(id, "Ann"));
        when(cacheService.selectByCodeOfNullBuild(id + 1)).thenReturn(new IamUserCache(id + 1, ""));

        assertEquals("Ann", IamUserCacheContext.queryUserNameByCache(id));
        assertEquals("Ann", IamUserCacheContext.queryUserNameByCache(id));
        IamUserCacheContext.queryUserNameByCache(id + 1);
        assertEquals("", IamUserCacheContext.queryUserNameByCache(id + 1));

        verify(cacheService, times(1)).selectByCodeOfNullBuild(id);
        verify(cacheService, times(2)).selectByCodeOfNullBuild(id + 1);
        assertEquals("", IamUserCacheContext.queryUserNameByCache(null));
    }

    @Test
    void queryUserNameByCacheCatchExceptionCachesEmptyNameOnFailure() {
        when(cacheService.selectByCodeOfNullBuild(id)).thenThrow(new IllegalStateException("redis down"));

        IamUserCacheContext.queryUserNameByCacheCatchException(id);
        assertEquals("", IamUserCacheContext.queryUserNameByCacheCatchException(id));

        verify(cacheService, times(1)).selectByCodeOfNullBuild(id);
    }
}
