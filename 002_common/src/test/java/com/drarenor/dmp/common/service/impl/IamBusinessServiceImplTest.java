package com.drarenor.dmp.common.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.drarenor.dmp.common.TestContexts;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.entity.dto.iam.IamLoginDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleDTO;
import com.drarenor.dmp.common.entity.iam.user.IamAesPublicKy;
import com.drarenor.dmp.common.entity.iam.user.IamAssociationUserInRole;
import com.drarenor.dmp.common.entity.iam.user.IamDefaultOrgAspect;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.entity.iam.user.IamOrg;
import com.drarenor.dmp.common.entity.iam.user.IamPermissionResult;
import com.drarenor.dmp.common.entity.iam.user.IamPermissionUser;
import com.drarenor.dmp.common.entity.iam.user.IamPublicKey;
import com.drarenor.dmp.common.entity.iam.user.IamResult;
import com.drarenor.dmp.common.entity.iam.user.IamRoles;
import com.drarenor.dmp.common.entity.vo.iam.QueryIamAppListVo;
import com.drarenor.dmp.common.exceptions.BusinessException;
import com.drarenor.dmp.common.feign.client.IamService;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.entity.Result.Result;
import com.drarenor.dmp.core.entity.constant.IamConstant;
import com.drarenor.dmp.core.entity.enums.commons.UserType;
import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.entity.model.common.LoginDTO;
import com.drarenor.dmp.core.entity.model.user.UserInfo;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.core.utils.JedisUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.mockito.ArgumentCaptor;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IamBusinessServiceImplTest {

    private final IamService iamService = mock(IamService.class);
    private AnnotationConfigApplicationContext ctx;

    private IamBusinessService service(String env) {
        close();
        ctx = TestContexts.start(Map.of("dmp.env", env), c -> {
            c.registerBean(IamService.class, () -> iamService);
            c.registerBean(JedisUtils.class);
            c.registerBean(IamBusinessServiceImpl.class);
        });
        return ctx.getBean(IamBusinessService.class);
    }

    @AfterEach
    void close() {
        if (ctx != null) {
            ctx.close();
        }
    }

    @ParameterizedTest
    @CsvSource(value = {
            "dev, p_acme_s, acme", "dev, acme, ''", "dev, p_a_s_s, a_s",
            "hw_demo, demo, demo", "hw_demo, acme, ''",
            "hw_test, p_acme_s, ''", "hw_test, acme, acme",
            "azure, p_acme_s, p_acme_s", "dev, '', ''"})
    void replaceTenantIdPrefixAndSuffixPerEnvironment(String env, String tenantId, String expected) {
        assertEquals(expected, service(env).replaceTenantIdPrefixAndSuffix(tenantId));
    }

    @Test
    void queryOrgCascadeBuildsTreeFromParentSids() {
        when(iamService.queryOrgCascade()).thenReturn(new IamDefaultOrgAspect(List.of(
                new IamOrg(1L, "HQ", 0L), new IamOrg(2L, "Sales", 1L), new IamOrg(3L, "North", 2L), new IamOrg(4L, "Branch", 0L))));
        List<IamOrgDTO> roots = service("dev").queryOrgCascade().getData();

        assertEquals(List.of("HQ", "Branch"), roots.stream().map(IamOrgDTO::getOrgDepartment).toList());
        IamOrgDTO sales = roots.get(0).getChildren().get(0);
        assertEquals(1L, sales.getPid());
        assertEquals("North", sales.getChildren().get(0).getOrgDepartment());
        assertTrue(roots.get(1).getChildren().isEmpty());
    }

    private IamLoginUser loginAs(String userId, String... roleIds) {
        when(iamService.login(any(), any())).thenReturn(IamLoginUser.builder().userId(userId).token("tok-" + userId).build());
        List<IamRoles> roles = java.util.Arrays.stream(roleIds).map(id -> IamRoles.builder().id(id).build()).toList();
        when(iamService.queryUserPermission(any())).thenReturn(new IamPermissionUser(new IamPermissionResult(roles, null)));
        return service("dev").login(IamLoginDTO.builder().userId(userId).passwordHash("h").build());
    }

    @Test
    void loginMarksIntegrationUserAdminWithoutPermissionLookup() {
        assertEquals(UserType.ADMIN_USER, loginAs("integration").getUserType());
        verify(iamService, never()).queryUserPermission(any());
        assertEquals("tok-integration", TokenContext.getIamAuthUserContext());
        assertEquals(IamConstant.DIGI_MIDDLEWARE_AUTH_APP, TokenContext.getIamAuthAppContext());
    }

    @Test
    void loginMarksSuperAdminRoleHolderAdmin() {
        assertEquals(UserType.ADMIN_USER, loginAs("alice", "dev", IamConstant.IAM_SUPER_ADMIN_IDENTIFY.toUpperCase()).getUserType());
    }

    @Test
    void loginMarksPlainUserGeneral() {
        assertEquals(UserType.GENERAL_USER, loginAs("bob", "dev").getUserType());
        assertEquals(UserType.GENERAL_USER, loginAs("carol").getUserType());
    }

    @Test
    void queryBatchUserInfoBySidListMarksSuperAdminRoleMembers() {
        when(iamService.queryUserBySidsResultObject(any())).thenReturn(Map.of("code", 200, "data", List.of(
                Map.of("sid", 1, "id", "alice", "name", "Alice", "tenantSid", 9),
                Map.of("sid", 2, "id", "bob", "name", "Bob"))));
        when(iamService.queryAssociationUserInRole(any())).thenReturn(List.of(IamAssociationUserInRole.builder().sid(1L).build()));

        List<UserInfo> users = service("dev").queryBatchUserInfoBySidList(List.of(1L, 2L));

        assertEquals(List.of(UserType.ADMIN_USER, UserType.GENERAL_USER), users.stream().map(UserInfo::getUserType).toList());
        assertEquals("Alice", users.get(0).getUserName());
        assertEquals(1L, users.get(0).getId());
        assertEquals(9L, users.get(0).getTenantId());
        ArgumentCaptor<IamRoleDTO> role = ArgumentCaptor.forClass(IamRoleDTO.class);
        verify(iamService).queryAssociationUserInRole(role.capture());
        assertEquals(IamConstant.IAM_SUPER_ADMIN_IDENTIFY, role.getValue().getRoleId());
    }

    @Test
    void queryBatchUserInfoBySidListLeavesTypesUnsetWithoutAdminList() {
        when(iamService.queryUserBySidsResultObject(any())).thenReturn(Map.of("data", List.of(Map.of("sid", 1, "name", "Alice"))));
        when(iamService.queryAssociationUserInRole(any())).thenReturn(List.of());
        assertNull(service("dev").queryBatchUserInfoBySidList(List.of(1L)).get(0).getUserType());
    }

    @Test
    @SuppressWarnings("unchecked")
    void queryIamAppListVoSendsPageNumberAndPageSizeInOrder() {
        QueryIamAppListVo page = new QueryIamAppListVo(1L, List.of());
        when(iamService.queryIamAppListVo(any())).thenReturn(new IamResult<>(200, page));
        assertSame(page, service("dev").queryIamAppListVo(2, 20, "crm"));
        ArgumentCaptor<Map<String, Object>> params = ArgumentCaptor.forClass(Map.class);
        verify(iamService).queryIamAppListVo(params.capture());
        assertEquals(Map.of("pageNum", "2", "pageSize", "20", "content", "crm"), params.getValue());
    }

    @Test
    void queryIamAppListVoRefusesNon200Answer() {
        when(iamService.queryIamAppListVo(any())).thenReturn(new IamResult<>(500, null));
        BusinessException e = assertThrows(BusinessException.class, () -> service("dev").queryIamAppListVo(1, 10, null));
        assertEquals(Status.SEND_HTTP_REQUEST_ERROR.getCode(), e.getCode());
        assertEquals(I18nUtils.getMessage("SEND_HTTP_REQUEST_ERROR"), e.getMessage());
    }

    @Test
    void queryIamUserInfoByUserTokenTurnsFailureIntoAuthenticationFail() {
        when(iamService.queryIamUserInfoByUserToken()).thenThrow(new IllegalStateException("down"));
        Result<?> result = service("dev").queryIamUserInfoByUserToken();
        assertEquals(Status.AUTHENTICATION_FAIL.getCode(), result.getCode());
        assertEquals(I18nUtils.getMessage("AUTHENTICATION_FAIL"), result.getMsg());
    }

    /**
     * The test plays IAM with its own key pair: it decrypts the client's public key (RSA/PKCS#1 in 128-byte
     * blocks) and sends an AES key encrypted for the client; the password must arrive as AES(md5(password)).
     */
    @Test
    void getIamLoginParamEncryptsPasswordHashWithExchangedAesKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair iamKeys = generator.generateKeyPair();
        String aesKey = "0123456789abcdef";
        String[] clientKey = new String[1];
        when(iamService.queryPublicKey(any())).thenReturn(new IamPublicKey(Base64.getEncoder().encodeToString(iamKeys.getPublic().getEncoded())));
        when(iamService.queryAesKey(any(), any())).thenAnswer(inv -> {
            byte[] sealed = Base64.getDecoder().decode(inv.<com.drarenor.dmp.common.entity.dto.iam.IamAesKeyDTO>getArgument(0).getClientEncryptPublicKey());
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, iamKeys.getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < sealed.length; i += 128) {
                plain.write(rsa.doFinal(sealed, i, 128));
            }
            clientKey[0] = plain.toString(StandardCharsets.UTF_8);
            PublicKey client = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(clientKey[0])));
            rsa.init(Cipher.ENCRYPT_MODE, client);
            return new IamAesPublicKy(Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8))));
        });
        LoginDTO login = new LoginDTO();
        login.setUserPassword("secret");

        service("dev").getIamLoginParam(login);

        assertTrue(clientKey[0].length() > 117, "client key spans several RSA blocks");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(DigestUtils.md5Hex("secret"), new String(aes.doFinal(Base64.getDecoder().decode(login.getUserPassword())), StandardCharsets.UTF_8));
        assertTrue(login.getClientEncryptPublicKey().length() > 0);
    }
}
