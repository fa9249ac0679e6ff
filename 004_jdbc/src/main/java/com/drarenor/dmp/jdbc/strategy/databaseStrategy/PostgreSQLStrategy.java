package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.PostgresqlSqlDialect;

/**
 * PostgreSQL数据库策略
 */
public class PostgreSQLStrategy extends BaseDatabaseStrategy {

    public PostgreSQLStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "postgresql";
    }

    @Override
    public String getDriverClass() {
        return Constants.ORG_POSTGRESQL_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return PostgresqlSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        return buildStandardJdbcUrl("postgresql", null);
    }
}
