package com.drarenor.dmp.model;

import lombok.Data;

/**
 * Hive表字段: 字段名 + 字段类型(hivePrimitiveTypeInfoMap 的 key 或 decimal(p,s))
 */
@Data
public class HiveTableMeta {

    private String column_name;

    /**
     * Hive type name, e.g. int, string or decimal(10,2); bare decimal is rejected.
     */
    private String column_type;
}
