package com.drarenor.dmp.core.entity.dto.dataSource;

/**
 * DsDatasourceInfoDto：仅被远程服务接口引用的传输类型
 */
public class DsDatasourceInfoDto {
}
