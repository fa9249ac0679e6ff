package com.drarenor.dmp.common.entity.vo.model;

/**
 * ModelQueryCatalogVO：仅被远程服务接口引用的传输类型
 */
public class ModelQueryCatalogVO {
}
