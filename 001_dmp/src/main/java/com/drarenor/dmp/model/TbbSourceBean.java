package com.drarenor.dmp.model;

import java.util.List;

import lombok.Data;

/**
 * 表数据源: data 为行数据, schema 为表字段
 */
@Data
public class TbbSourceBean {

    /**
     * Each inner list is one row, with values in schema column order.
     */
    private List<List<Object>> data;

    private List<HiveTableMeta> schema;
}
