package com.drarenor.dmp.core.entity.dto.dataModel.table;

/**
 * TableInfoAopDTO：仅被远程服务接口引用的传输类型
 */
public class TableInfoAopDTO {
}
