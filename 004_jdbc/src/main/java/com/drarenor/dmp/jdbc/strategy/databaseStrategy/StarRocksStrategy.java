package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.StarRocksSqlDialect;

/**
 * StarRocks(MySQL协议)数据库策略
 */
public class StarRocksStrategy extends BaseDatabaseStrategy {

    public StarRocksStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "starrocks";
    }

    @Override
    public String getDriverClass() {
        return Constants.COM_MYSQL_JDBC_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return StarRocksSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        // StarRocks使用MySQL协议和URL格式
        return buildStandardJdbcUrl("mysql", null);
    }
}
