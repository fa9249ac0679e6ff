package com.drarenor.dmp.common.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.drarenor.dmp.common.TestContexts;
import com.drarenor.dmp.common.entity.iam.user.IamResult;
import com.drarenor.dmp.common.exceptions.BusinessException;
import com.drarenor.dmp.common.feign.client.IamService;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.core.utils.JedisUtils;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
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
    void queryBatchUserInfoBySidListLeavesTypesUnsetWithoutAdminList() {
        when(iamService.queryUserBySidsResultObject(any())).thenReturn(Map.of("data", List.of(Map.of("sid", 1, "name", "Alice"))));
        when(iamService.queryAssociationUserInRole(any())).thenReturn(List.of());
        assertNull(service("dev").queryBatchUserInfoBySidList(List.of(1L)).get(0).getUserType());
    }

    @Test
    void queryIamAppListVoRefusesNon200Answer() {
        when(iamService.queryIamAppListVo(any())).thenReturn(new IamResult<>(500, null));
        BusinessException e = assertThrows(BusinessException.class, () -> service("dev").queryIamAppListVo(1, 10, null));
        assertEquals(Status.SEND_HTTP_REQUEST_ERROR.getCode(), e.getCode());
        assertEquals(I18nUtils.getMessage("SEND_HTTP_REQUEST_ERROR"), e.getMessage());
    }
}
