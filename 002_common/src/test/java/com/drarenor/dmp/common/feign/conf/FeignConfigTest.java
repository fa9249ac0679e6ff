package com.drarenor.dmp.common.feign.conf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.context.UserInfoContext;
import com.drarenor.dmp.core.entity.model.user.UserInfo;
import com.drarenor.dmp.core.exceptions.IamException;
import com.drarenor.dmp.core.utils.I18nUtils;

import feign.Request;
import feign.RequestTemplate;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeignConfigTest {

    @AfterEach
    void clear() {
        UserInfoContext.setContext(null);
        TokenContext.setTokenContext("");
        TokenContext.setIamAuthAppContext("");
        TokenContext.setIamAuthUserContext("");
    }

    private static String header(RequestTemplate template, String name) {
        return template.headers().getOrDefault(name, List.of()).stream().findFirst().orElse(null);
    }

    @Test
    void globalInterceptorForwardsContextsAsHeaders() {
        TokenContext.setIamAuthAppContext("app-token");
        TokenContext.setIamAuthUserContext("");
        TokenContext.setTokenContext("ds-token");
        UserInfo user = new UserInfo();
        user.setUserName("Ann");
        UserInfoContext.setContext(user);
        RequestTemplate template = new RequestTemplate();

        new FeignGlobalConfig().apply(template);

        assertEquals("app-token", header(template, "digi-middleware-auth-app"));
        assertFalse(template.headers().containsKey("digi-middleware-auth-user"));
        assertEquals("ds-token", header(template, "token"));
        assertTrue(header(template, "userInfo").contains("\"userName\":\"Ann\""));
        assertEquals("feign", header(template, "feign"));
        assertTrue(template.headers().containsKey("Language"));
    }

    @Test
    void globalInterceptorOmitsUserInfoAndTokensAfterClearContext() {
        TokenContext.setTokenContext("ds-token");
        TokenContext.setIamAuthUserContext("user-token");
        TokenContext.clearContext();
        RequestTemplate template = new RequestTemplate();
        new FeignGlobalConfig().apply(template);
        assertFalse(template.headers().containsKey("userInfo"));
        assertFalse(template.headers().containsKey("token"));
        assertFalse(template.headers().containsKey("digi-middleware-auth-user"));
    }

    @Test
    void iamInterceptorSendsUserHeaderOnlyWhenSet() {
        TokenContext.setIamAuthAppContext("app-token");
        TokenContext.setIamAuthUserContext("user-token");
        RequestTemplate withUser = new RequestTemplate();
        new IamFeignConfig().iamRequestInterceptor().apply(withUser);
        assertEquals("app-token", header(withUser, "digi-middleware-auth-app"));
        assertEquals("user-token", header(withUser, "digi-middleware-auth-user"));

        TokenContext.setIamAuthUserContext("");
        RequestTemplate withoutUser = new RequestTemplate();
        new IamFeignConfig().iamRequestInterceptor().apply(withoutUser);
        assertFalse(withoutUser.headers().containsKey("digi-middleware-auth-user"));
    }

    private static Exception decode(int status, String body) {
        Response.Builder response = Response.builder().status(status).headers(Map.of())
                .request(Request.create(Request.HttpMethod.POST, "http://127.0.0.1/iam", Map.of(), null, StandardCharsets.UTF_8, null));
        if (body != null) {
            response.body(body, StandardCharsets.UTF_8);
        }
        return new IamFeignErrorDecoder().decode("IamService#login", response.build());
    }

    @Test
    void errorDecoderTakesErrorMessageFrom500() {
        IamException e = assertInstanceOf(IamException.class, decode(500, "{\"errorMessage\":\"wrong password\"}"));
        assertEquals(500, e.getStatus());
        assertEquals("wrong password", e.getMessage());
        assertEquals("not json", decode(500, "not json").getMessage());
    }

    @Test
    void errorDecoderKeepsRawBodyForOtherStatus() {
        IamException e = assertInstanceOf(IamException.class, decode(404, "{\"errorMessage\":\"x\"}"));
        assertEquals(404, e.getStatus());
        assertEquals("{\"errorMessage\":\"x\"}", e.getMessage());
    }

    @Test
    void errorDecoderWithoutBodyUsesLocalizedMessage() {
        IamException e = assertInstanceOf(IamException.class, decode(502, null));
        assertEquals(502, e.getStatus());
        assertEquals(I18nUtils.getMessage("IAM_SERVICE_ERROR"), e.getMessage());
    }
}
