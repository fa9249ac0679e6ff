package com.drarenor.dmp.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.context.UserInfoContext;
import com.drarenor.dmp.common.entity.dto.iam.IamLoginDTO;
import com.drarenor.dmp.common.entity.iam.user.IamAnalyzeToken;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.core.entity.Result.Result;
import com.drarenor.dmp.core.entity.enums.commons.UserType;
import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.entity.model.common.LoginDTO;
import com.drarenor.dmp.core.exceptions.IamException;

import org.junit.jupiter.api.Test;

/** Jobs 1 (sign in), 3 (admin check), 8 (keys and tokens) and 12 (IAM errors). */
class IamSignInTest extends StubbedIamTestBase {

    @Test
    void loginTypesIntegrationAndSuperAdminAsAdminAndOthersAsGeneral() {
        IamLoginUser integration = signIn("integration");
        assertEquals(UserType.ADMIN_USER, integration.getUserType());
        assertEquals(UserType.ADMIN_USER, signIn("alice").getUserType());
        IamLoginUser bob = signIn("bob");
        assertEquals(UserType.GENERAL_USER, bob.getUserType());
        assertEquals(bob.getToken(), TokenContext.getIamAuthUserContext());
    }

    @Test
    void innerLoginExchangesKeysAndSetsTheUserContext() {
        LoginDTO loginDTO = new LoginDTO();
        loginDTO.setUserName("alice");
        loginDTO.setUserPassword("alice-pass");
        IamLoginUser user = iam.innerLogin(loginDTO);
        assertEquals(UserType.ADMIN_USER, user.getUserType());
        assertEquals(2001L, UserInfoContext.getContext().getSid());
        assertEquals(1001L, UserInfoContext.getContext().getTenantId());
        assertEquals(user.getToken(), TokenContext.getIamAuthUserContext());
    }

    @Test
    void internalLoginsAreAlwaysAdmin() {
        IamLoginUser bob = iam.iamInternalLogin(IamLoginDTO.builder().userId("bob").passwordHash(hash("bob")).build());
        assertEquals(UserType.ADMIN_USER, bob.getUserType());
        assertEquals("bob", UserInfoContext.getContext().getUserId());

        IamLoginUser carol = IamLoginDTO.innerLogin(1002L, "carol", hash("carol"));
        assertEquals("globex", carol.getTenantId());
        assertEquals(UserType.ADMIN_USER, carol.getUserType());
        assertEquals(carol.getToken(), TokenContext.getIamAuthUserContext());
    }

    @Test
    void wrongPasswordIsIamExceptionWithIamsMessage() {
        LoginDTO loginDTO = new LoginDTO();
        loginDTO.setUserName("alice");
        loginDTO.setUserPassword("wrong");
        IamException e = assertThrows(IamException.class, () -> iam.innerLogin(loginDTO));
        assertEquals(500, e.getStatus());
        assertEquals("user id or password is wrong", e.getMessage());
    }

    @Test
    void isAdminFollowsTheSuperAdminRole() {
        signIn("alice");
        assertTrue(iam.isAdmin());
        assertEquals(UserType.ADMIN_USER, iam.isAdminUserType());
        signIn("bob");
        assertFalse(iam.isAdmin());
        assertEquals(UserType.GENERAL_USER, iam.isAdminUserType());
    }

    @Test
    void publicKeyAndAesKeyExchange() {
        signIn("alice");
        iam.queryPublicKey();
        assertEquals("", TokenContext.getIamAuthUserContext());
    }

    @Test
    void userByTokenAndTokenAnalysis() {
        signIn("alice");
        assertEquals("alice", iam.queryIamUserInfoByUserToken().getData().getId());
        IamAnalyzeToken analyzed = iam.identityTokenAnalyze();
        assertEquals(2001L, analyzed.getSid());
        assertEquals("alice", analyzed.getId());
        assertEquals("Alice Admin", analyzed.getName());
        assertEquals(1001L, analyzed.getTenantSid());
        assertEquals("acme", analyzed.getTenantId());

        TokenContext.setIamAuthUserContext("not-a-token");
        Result<?> failed = iam.queryIamUserInfoByUserToken();
        assertEquals(Status.AUTHENTICATION_FAIL.getCode(), failed.getCode());
        assertNull(failed.getData());
    }
}
