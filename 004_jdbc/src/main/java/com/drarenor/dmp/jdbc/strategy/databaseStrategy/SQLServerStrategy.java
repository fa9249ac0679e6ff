package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.MssqlSqlDialect;

/**
 * SQL Server数据库策略
 */
public class SQLServerStrategy extends BaseDatabaseStrategy {

    public SQLServerStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "sqlserver";
    }

    @Override
    public String getDriverClass() {
        return Constants.COM_SQLSERVER_JDBC_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return MssqlSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        StringBuilder url = new StringBuilder("jdbc:sqlserver://").append(config.getHost()).append(":")
                .append(config.getPort()).append(";databaseName=").append(config.getDatabase());
        if (config.getProperties() != null) {
            config.getProperties().forEach((key, value) -> url.append(";").append(key).append("=").append(value));
        }
        return url.toString();
    }
}
