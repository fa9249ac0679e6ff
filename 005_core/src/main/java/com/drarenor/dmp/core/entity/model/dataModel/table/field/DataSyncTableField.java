package com.drarenor.dmp.core.entity.model.dataModel.table.field;

/**
 * DataSyncTableField：仅被远程服务接口引用的传输类型
 */
public class DataSyncTableField {
}
