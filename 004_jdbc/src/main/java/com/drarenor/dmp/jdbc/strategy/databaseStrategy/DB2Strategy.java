package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.Db2SqlDialect;

/**
 * DB2数据库策略
 */
public class DB2Strategy extends BaseDatabaseStrategy {

    public DB2Strategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "db2";
    }

    @Override
    public String getDriverClass() {
        return Constants.COM_DB2_JDBC_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return Db2SqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        return buildStandardJdbcUrl("db2", null);
    }
}
