/*
 * Declares a Spring Cloud OpenFeign client that posts an ExecuteCatalogSqlDto as the JSON body to
 * computingengine-service under /computingengine and reads the reply as a Result wrapping a
 * ModelQueryCatalogVO. The caller passes a Request.Options with each call, which sets that
 * request's connect and read timeouts.
 */
package com.drarenor.dmp.common.feign.client;

import com.drarenor.dmp.common.entity.vo.model.ModelQueryCatalogVO;
import com.drarenor.dmp.common.feign.conf.FeignGlobalConfig;
import com.drarenor.dmp.core.entity.Result.Result;
import com.drarenor.dmp.core.entity.model.common.ExecuteCatalogSqlDto;

import feign.Request;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The client is registered only when discovery is enabled and computingEngine.feign.enable is true
 * or absent, because matchIfMissing counts an unset property as on.
 */
@ConditionalOnDiscoveryEnabled
@ConditionalOnProperty(name = "computingEngine.feign.enable", havingValue = "true", matchIfMissing = true)
@FeignClient(contextId = "computingengine-service", value = "computingengine-service", path = "/computingengine", configuration = FeignGlobalConfig.class)
public interface DAASComputingEngineService {

    /**
     * 执行catalog请求
     *
     * @return result
     */
    @ResponseBody
    @PostMapping(value = "/ds-federated-query/execute-catalog-sql")
    Result<ModelQueryCatalogVO> executeCatalogSql(@RequestBody ExecuteCatalogSqlDto
            executeCatalogSqlDto, Request.Options options);

}
