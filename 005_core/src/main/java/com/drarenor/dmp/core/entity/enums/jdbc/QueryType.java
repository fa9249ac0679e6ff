/*
 * Two query modes, each with a fixed int code. Codes start at 1, so they differ from the ordinals
 * and must be read through getCode.
 */
package com.drarenor.dmp.core.entity.enums.jdbc;

/**
 * 查询类型
 */
public enum QueryType {

    /**
     * 直接在单个数据库上执行原始SQL
     */
    JDBC_RAW(1),

    /**
     * 通过Calcite进行多数据源联邦查询
     */
    CALCITE_FEDERATED(2);

    private final int code;

    QueryType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
