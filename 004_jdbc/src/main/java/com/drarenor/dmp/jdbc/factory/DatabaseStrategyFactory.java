/*
 * Picks the concrete BaseDatabaseStrategy subclass that matches a configuration's type string and
 * hands that same DatabaseConfig to the chosen strategy's constructor. Type matching ignores case.
 * A null config, a null type or an unknown type ends in an IllegalArgumentException with a
 * localized message, so the method never returns null.
 */
package com.drarenor.dmp.jdbc.factory;

import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.DB2Strategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.HiveStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.ImpalaStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.MySQLStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.OracleStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.PostgreSQLStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.SQLServerStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.StarRocksStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库策略工厂
 * 根据数据库类型创建相应的数据库策略
 */
public class DatabaseStrategyFactory {

    private static final Logger log = LoggerFactory.getLogger(DatabaseStrategyFactory.class);

    /**
     * 创建数据库策略
     *
     * @param config 数据库配置
     * @return 数据库策略实例
     * @throws IllegalArgumentException 当配置或类型为空，或数据库类型不支持时
     */
    public static BaseDatabaseStrategy createStrategy(DatabaseConfig config) {
        // Checked before the switch because calling toLowerCase on a null type would otherwise
        // throw a NullPointerException instead of the localized error.
        if (config == null || config.getType() == null) {
            throw new IllegalArgumentException(I18nUtils.getMessage("DATABASE_CONFIG_OR_TYPE_NOT_EMPTY"));
        }

        log.debug("创建数据库策略: {}", config.getType());

        // Lower-casing lets "MySQL", "MYSQL" and "mysql" all reach the same branch, so every case
        // label below must be written in lower case.
        switch (config.getType().toLowerCase()) {
            case "mysql":
                return new MySQLStrategy(config);

            case "oracle":
                return new OracleStrategy(config);

            case "sqlserver":
                return new SQLServerStrategy(config);

            case "postgresql":
                return new PostgreSQLStrategy(config);

            case "db2":
                return new DB2Strategy(config);

            case "hive":
                return new HiveStrategy(config);

            case "impala":
                return new ImpalaStrategy(config);

            case "starrocks":
                return new StarRocksStrategy(config);

            default:
                // The type is passed exactly as it stands in the config, so an input of "Mongo"
                // shows in the message as "Mongo", not "mongo".
                throw new IllegalArgumentException(I18nUtils.getMessage(MessageSourceType.DEFAULT,"UNSUPPORTED_DATABASE_TYPES", config.getType()));
        }
    }

}
