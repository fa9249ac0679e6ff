package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.HiveSqlDialect;

/**
 * Hive数据库策略
 */
public class HiveStrategy extends BaseDatabaseStrategy {

    public HiveStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "hive";
    }

    @Override
    public String getDriverClass() {
        return Constants.ORG_APACHE_HIVE_JDBC_HIVE_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return HiveSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        return buildStandardJdbcUrl("hive2", null);
    }
}
