package com.drarenor.dmp.common.feign.client;

import com.drarenor.dmp.common.entity.TDsApi;
import com.drarenor.dmp.common.feign.conf.FeignGlobalConfig;
import com.drarenor.dmp.core.entity.Result.Result;

import feign.Request;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * @description: daas
 */
@ConditionalOnDiscoveryEnabled
@ConditionalOnProperty(name = "daas.feign.enable", havingValue = "true", matchIfMissing = true)
@FeignClient(contextId = "search-service", value = "search-service", path = "/search", configuration = FeignGlobalConfig.class)
public interface DaasService {

    /**
     * 注解形式
     * 获取表头字段名称拼接成的sql
     *
     * @param tDsApi sql入参
     * @param options 配置
     * @return response
     */
    @PostMapping("/api/get-sql")
    Result concatSql(@RequestBody TDsApi tDsApi, Request.Options options);
}
