/*
 * Pairs a table name with its rows, one inner list per row, and its column definitions.
 */
package com.drarenor.dmp.model;

import java.util.List;

import lombok.Data;

/**
 * 表数据源: 表名, 行数据, 表字段
 */
@Data
public class TbbSourceBeanProd {

    private String tableName;

    private List<List<Object>> hiveData;

    private List<HiveTableMeta> hiveTableMeta;
}
