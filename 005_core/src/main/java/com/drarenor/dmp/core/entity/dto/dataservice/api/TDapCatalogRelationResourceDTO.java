package com.drarenor.dmp.core.entity.dto.dataservice.api;

/**
 * TDapCatalogRelationResourceDTO：仅被远程服务接口引用的传输类型
 */
public class TDapCatalogRelationResourceDTO {
}
