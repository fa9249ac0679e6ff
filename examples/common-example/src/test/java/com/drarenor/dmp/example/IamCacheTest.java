/*
 * Runs against the stubbed IAM and scheduler API with the IAM business cache switched on. It
 * inspects Redis directly to see which entries exist per token, and compares the stub's
 * per-endpoint call counts to tell cache hits from IAM calls. It also covers permission lookup
 * with its asynchronously written invoke record, and the IAM-backed name cache that asset views
 * use for display names.
 */
package com.drarenor.dmp.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.dmp.common.component.TDapIamUserCacheService;
import com.drarenor.dmp.common.context.IamUserCacheContext;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.entity.dto.iam.IamTenantDTO;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.entity.iam.user.IamPermissions;
import com.drarenor.dmp.common.entity.vo.asset.DmpAssetInfoVO;
import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.entity.model.common.LoginDTO;
import com.drarenor.dmp.core.utils.JedisUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;

/**
 * Jobs 4 (permissions and the invoke record), 10 (caching), 11 (user names for display) and the
 * cache clearing of identityTokenRefreshTenant (5) and identityLogout (8), with the IAM cache on.
 */
@TestPropertySource(properties = "iam.business.cache.enabled=true")
class IamCacheTest extends StubbedIamTestBase {

    @Autowired
    JedisUtils jedis;

    @Autowired
    TDapIamUserCacheService userCacheService;

    @Test
    void repeatedLookupIsAnsweredFromRedis() {
        String token = signIn("alice").getToken();
        // The count is taken after sign-in, so only calls made by the lookups below are measured.
        int calls = IAM.calls("query-tenant-auth-users");
        assertEquals(2002L, iam.queryUserInfoByName("bob").orElseThrow().getSid());
        assertEquals(2002L, iam.queryUserInfoByName("bob").orElseThrow().getSid());
        // Two lookups and one IAM call: the second answer came from Redis.
        assertEquals(calls + 1, IAM.calls("query-tenant-auth-users"));
        // Cache keys embed the session token, so entries never leak from one signed-in session to
        // another.
        assertNotNull(jedis.get("iam:queryUserInfoByName:" + token + ":bob"));
    }

    @Test
    void tenantRefreshGivesANewTokenAndDropsTheOldTokensCache() {
        String token = signIn("alice").getToken();
        iam.queryUserInfoByName("bob");
        // Switching to tenant sid 1002 yields tenant "globex" and a new token; the entry cached
        // under the old token must be gone.
        IamLoginUser refreshed = iam.identityTokenRefreshTenant(IamTenantDTO.builder().tenantSid(1002L).build());
        assertEquals("globex", refreshed.getTenantId());
        assertNotEquals(token, refreshed.getToken());
        assertNull(jedis.get("iam:queryUserInfoByName:" + token + ":bob"));
    }

    @Test
    void logoutEndsTheTokenAndDropsItsCache() {
        // Bob's session is cached first so that logging Alice out can be checked against an entry
        // of another token.
        String other = signIn("bob").getToken();
        iam.isAdmin();
        String token = signIn("alice").getToken();
        iam.isAdmin();
        assertNotNull(jedis.get("iam:isAdmin:" + token));
        assertEquals(token, iam.identityLogout().getToken());
        assertNull(jedis.get("iam:isAdmin:" + token));
        assertNotNull(jedis.get("iam:isAdmin:" + other)); // another token's entries stay
        // After logout the token no longer authenticates, so the lookup returns code 10002 instead
        // of user data.
        assertEquals(Status.AUTHENTICATION_FAIL.getCode(), iam.queryIamUserInfoByUserToken().getCode());
    }

    @Test
    void permissionsAreReturnedAndTheCallIsRecordedOnTheSchedulerApi() throws InterruptedException {
        LoginDTO loginDTO = new LoginDTO();
        loginDTO.setUserName("bob");
        loginDTO.setUserPassword("bob-pass");
        iam.innerLogin(loginDTO);
        // The token context is set directly to the session value the stub expects for bob.
        TokenContext.setTokenContext("bob-session");
        int before = DS.records().size();
        List<IamPermissions> permissions = iam.queryUserPermissionAll();
        assertEquals(List.of("dmp.asset.view"), permissions.stream().map(IamPermissions::getId).toList());
        // The invoke record is written asynchronously, so this polls up to 100 times at 50 ms,
        // about 5 seconds, for a new record.
        for (int i = 0; i < 100 && DS.records().size() == before; i++) {
            Thread.sleep(50);
        }
        // Index before is the first record added after the call.
        JsonNode record = DS.records().get(before);
        assertEquals("/api/iam/v2/permission/user/all", record.get("url").asText());
        assertEquals(2002L, record.get("userSid").asLong());
        assertEquals(1001L, record.get("tenantSid").asLong());
    }

    @Test
    void userNamesForDisplayComeFromIamThroughRedis() {
        // Deleting the name entries makes the first lookups below go to IAM instead of an earlier
        // test's cache.
        jedis.del("iam_user_info_2001", "iam_user_info_2002", "iam_user_info_2003");
        TokenContext.setIamAuthUserContext("");
        assertNull(userCacheService.selectByCodeOfNullBuild(2002L).getName()); // no IAM user context: not asked

        signIn("alice");
        // After sign-in the name is fetched and stored under iam_user_info_ followed by the sid.
        assertEquals("Bob Builder", userCacheService.selectByCodeOfNullBuild(2002L).getName());
        assertTrue(jedis.get("iam_user_info_2002").contains("Bob Builder"));
        // A user outside the signed-in tenant yields an empty string rather than an exception from
        // this variant.
        assertEquals("", IamUserCacheContext.queryUserNameByCacheCatchException(2003L)); // carol is not in acme

        DmpAssetInfoVO asset = new DmpAssetInfoVO();
        asset.setCreateId(2001L);
        asset.setUpdateId(2002L);
        asset.setOwnerId(2001L);
        // The asset's display getters resolve each id to a name through the same cache, so 2001
        // appears for both creator and owner.
        assertEquals(List.of("Alice Admin", "Bob Builder", "Alice Admin"),
                List.of(asset.getCreateUser(), asset.getUpdateUser(), asset.getOwnerName()));
        assertEquals("Bob Builder", IamUserCacheContext.queryUserNameByCache(2002L));
    }
}
