package com.drarenor.dmp.core.entity.enums.dataSource;

/**
 * 数据库类型（与 004_jdbc 的 DatabaseStrategyFactory 支持的类型一致）
 */
public enum DbType {
    /**
     * Matched case-insensitively by the factory, e.g. MYSQL resolves to MySQLStrategy.
     */
    MYSQL,
    ORACLE,
    SQLSERVER,
    POSTGRESQL,
    DB2,
    HIVE,
    IMPALA,
    STARROCKS
}
