package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.OracleSqlDialect;

/**
 * Oracle数据库策略
 */
public class OracleStrategy extends BaseDatabaseStrategy {

    public OracleStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "oracle";
    }

    @Override
    public String getDriverClass() {
        return Constants.COM_ORACLE_JDBC_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return OracleSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        String params = buildUrlParams(null);
        return "jdbc:oracle:thin:@//" + config.getHost() + ":" + config.getPort() + "/" + config.getDatabase()
                + (params.isEmpty() ? "" : "?" + params);
    }
}
