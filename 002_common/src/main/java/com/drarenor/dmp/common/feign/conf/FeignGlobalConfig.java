/*
 * Feign request interceptor that copies the caller's context onto each outgoing request. The auth
 * app, auth user and token headers come from TokenContext, the user info comes from
 * UserInfoContext as a JSON header, and the language comes from the current locale. Blank values
 * are skipped rather than sent as empty headers. A fixed "feign" header is always added, and a
 * bean sets Feign logging to FULL.
 */
package com.drarenor.dmp.common.feign.conf;

import com.alibaba.fastjson2.JSONObject;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.context.UserInfoContext;
import com.drarenor.dmp.core.utils.StringUtils;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.ObjectUtils;

public class FeignGlobalConfig implements RequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FeignGlobalConfig.class);


    @Override
    public void apply(RequestTemplate requestTemplate) {
        isNotBlankSetHeader("digi-middleware-auth-app", TokenContext.getIamAuthAppContext(), requestTemplate);
        isNotBlankSetHeader("digi-middleware-auth-user", TokenContext.getIamAuthUserContext(), requestTemplate);
        isNotBlankSetHeader("token", TokenContext.getTokenContext(), requestTemplate);

        log.info("user info : {}", UserInfoContext.getContextHolder());
        // ObjectUtils.isEmpty treats null as empty, so no userInfo header is sent when there is no
        // user context.
        if (!ObjectUtils.isEmpty(UserInfoContext.getContextHolder())) {
            // The whole context object is serialized with fastjson2 into a single header value.
            String userInfo = JSONObject.toJSONString(UserInfoContext.getContextHolder());
            log.info("user info : {}", userInfo);
            isNotBlankSetHeader("userInfo", userInfo, requestTemplate);
        }

        // LocaleContextHolder returns the thread's locale, or the JVM default when none is set, so
        // this yields a tag such as "zh-CN".
        String language = LocaleContextHolder.getLocale().toLanguageTag();
        if (StringUtils.isNotBlank(language)) {
            requestTemplate.header("Language", language);
        }
        // Added on every request with the constant value, after all conditional headers.
        requestTemplate.header("feign", "feign");
    }

    private void isNotBlankSetHeader(String key, String value, RequestTemplate requestTemplate) {
        // Both key and value must be non-blank, so a null token simply leaves that header out.
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            requestTemplate.header(key, value);
        }

    }


    @Bean
    public feign.Logger.Level feignLoggerLevel() {
        // FULL makes Feign log the headers, body and metadata of both requests and responses.
        return feign.Logger.Level.FULL;
    }

}
