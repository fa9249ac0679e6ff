/*
 * Turns IAM error responses into an IamException that carries the HTTP status. The body is read as
 * UTF-8 and logged. For status 500 a JSON errorMessage field replaces the raw body, and for other
 * statuses the raw body is the message. With no body, or when reading fails, a localized
 * IAM_SERVICE_ERROR message is used.
 */
package com.drarenor.dmp.common.feign.conf;

import com.alibaba.fastjson.JSONObject;
import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.exceptions.IamException;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.core.utils.JSONUtils;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IAM服务的Feign错误解码器
 * 用于处理IAM服务返回的错误，500错误时从响应体中提取errorMessage
 */
public class IamFeignErrorDecoder implements ErrorDecoder {
  
  private static final Logger log = LoggerFactory.getLogger(IamFeignErrorDecoder.class);
  
  @Override
  public Exception decode(String methodKey, Response response) {
    int status = response.status();
    
    try {
      // 读取响应体内容
      if (response.body() != null) {
        // 使用Feign原生工具类读取响应体
        String errorBody = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
        
        log.error("IAM Service Error: {}, {}", status, errorBody);
        
        // 创建IamException
        String errorMessage = errorBody;
        // Example: a 500 response with {"errorMessage":"denied"} gives "denied", while a 400
        // response with the same body gives the whole JSON text.
        if (status == 500) {
          // Parse failures are swallowed, so a non-JSON 500 body keeps its raw text as the
          // message.
          try {
            JSONObject jsonObject = JSONUtils.parseObject(errorBody);
            if (jsonObject.containsKey("errorMessage")) {
              errorMessage = jsonObject.getString("errorMessage");
            }
          } catch (Exception e) {
          }
        }
        
        // The exception is returned rather than thrown, and Feign throws it to the caller.
        return new IamException(status, errorMessage);
      }
    } catch (IOException e) {
      // A read failure is logged, and control falls through to the generic localized message
      // below.
      log.error(e.getMessage(), e);
    }
    
    return new IamException(status, I18nUtils.getMessage(MessageSourceType.DEFAULT, "IAM_SERVICE_ERROR"));
  }
}
