/*
 * Declares a Feign client for the "meta-api-service" service under the /meta/api path. It is
 * created only when service discovery is enabled and meta.feign.enable is "true" or unset. It uses
 * FeignGlobalConfig, so every call carries the caller's context headers.
 */
package com.drarenor.dmp.common.feign.client;

import com.drarenor.dmp.common.feign.conf.FeignGlobalConfig;
import com.drarenor.dmp.core.entity.Result.Result;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@ConditionalOnDiscoveryEnabled
@ConditionalOnProperty(value = "meta.feign.enable",matchIfMissing = true, havingValue = "true")
@FeignClient(value = "meta-api-service", contextId = "meta-api-service", path = "/meta/api",configuration = FeignGlobalConfig.class)
public interface MetaService {

    /**
     * The endpoint path is read from the property meta.api.query-table-guid. The qualified name is
     * sent as a GET query parameter, and the reply is read as a Result wrapping a String.
     */
    @RequestMapping(value = "${meta.api.query-table-guid}", method = RequestMethod.GET)
    @ResponseBody
    Result<String> queryAtlasTableGuid(@RequestParam(value = "qualifiedName") String qualifiedName);
}
