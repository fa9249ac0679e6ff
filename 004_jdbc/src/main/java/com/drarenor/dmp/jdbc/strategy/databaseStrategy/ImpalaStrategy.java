package com.drarenor.dmp.jdbc.strategy.databaseStrategy;

import com.drarenor.dmp.entity.constant.Constants;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.dialect.HiveSqlDialect;

/**
 * Impala数据库策略（Calcite没有Impala方言，Impala与Hive的SQL语法一致，使用Hive方言）
 */
public class ImpalaStrategy extends BaseDatabaseStrategy {

    public ImpalaStrategy(DatabaseConfig config) {
        super(config);
    }

    @Override
    public String getDatabaseType() {
        return "impala";
    }

    @Override
    public String getDriverClass() {
        return Constants.COM_CLOUDERA_IMPALA_JDBC41_DRIVER;
    }

    @Override
    public SqlDialect getSqlDialect() {
        return HiveSqlDialect.DEFAULT;
    }

    @Override
    public String buildJdbcUrl() {
        String url = "jdbc:impala://" + config.getHost() + ":" + config.getPort() + "/" + config.getDatabase();
        if (config.getUsername() == null || config.getUsername().isEmpty()) {
            return url + Constants.IMPALA_NO_AUTH;
        }
        if (config.getPassword() == null || config.getPassword().isEmpty()) {
            return url + String.format(Constants.IMPALA_USER_AUTH, config.getUsername());
        }
        return url + String.format(Constants.IMPALA_LDAP_AUTH, config.getUsername(), config.getPassword());
    }
}
