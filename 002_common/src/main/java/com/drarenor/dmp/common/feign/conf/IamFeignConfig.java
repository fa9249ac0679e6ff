/*
 * Configuration for the IAM Feign client. An interceptor adds the auth app header, adds the auth
 * user header only when a user id exists, and adds the locale's language tag. IamFeignErrorDecoder
 * turns IAM error responses into IamException. Unlike FeignGlobalConfig, it sends no token,
 * userInfo or "feign" header.
 */
package com.drarenor.dmp.common.feign.conf;

import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.core.utils.StringUtils;

import feign.RequestInterceptor;
import feign.codec.ErrorDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * IAM服务的Feign客户端配置
 */
public class IamFeignConfig {

  private static final Logger log = LoggerFactory.getLogger(IamFeignConfig.class);

  @Bean
  public RequestInterceptor iamRequestInterceptor() {
    // 返回一个Lambda表达式实现的RequestInterceptor
    return template -> {
      // 添加认证所需的请求头
      template.header("digi-middleware-auth-app", TokenContext.getIamAuthAppContext());
      
      // 只有当用户ID不为空时才添加用户ID头
      String userId = TokenContext.getIamAuthUserContext();
      // isEmpty only rejects null or "", so a whitespace-only id would still be sent.
      if (!StringUtils.isEmpty(userId)) {
        template.header("digi-middleware-auth-user", userId);
      }
      
      // 从LocaleContextHolder获取语言设置
      String lang = LocaleContextHolder.getLocale().toLanguageTag();
      if (StringUtils.isNotBlank(lang)) {
        template.header("Language", lang);
      }
    };
  }
  
  @Bean
  public ErrorDecoder iamFeignErrorDecoder() {
    // 使用自定义错误解码器
    return new IamFeignErrorDecoder();
  }
}
