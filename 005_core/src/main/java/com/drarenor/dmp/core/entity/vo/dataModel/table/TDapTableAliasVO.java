package com.drarenor.dmp.core.entity.vo.dataModel.table;

/**
 * TDapTableAliasVO：仅被远程服务接口引用的传输类型
 */
public class TDapTableAliasVO {
}
