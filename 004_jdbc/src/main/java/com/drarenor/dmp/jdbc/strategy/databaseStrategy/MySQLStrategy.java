package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.MysqlSqlDialect;

/**
 * MySQL数据库策略
 */
public class MySQLStrategy extends BaseDatabaseStrategy {

    public MySQLStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "mysql";
    }

    @Override
    public String getDriverClass() {
        return Constants.COM_MYSQL_JDBC_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return MysqlSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        return buildStandardJdbcUrl("mysql", null);
    }
}
