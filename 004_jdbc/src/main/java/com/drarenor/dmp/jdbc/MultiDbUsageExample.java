/*
 * Runs a fixed sequence of database calls through one shared query service: a raw JDBC query
 * against a single source, a federated query over one MySQL source, then a federated join once an
 * Oracle source is added to the same list. After that, it runs create, alter and drop statements
 * for a test table. Connection settings come from system properties with built-in fallbacks. Each
 * step logs its outcome. Query steps pass their rows to a common logger that reports the row count
 * and a small sample.
 */
package com.drarenor.dmp.jdbc;

import com.drarenor.dmp.core.entity.enums.jdbc.QueryType;
import com.drarenor.dmp.core.utils.CollectionUtils;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.service.DbOperationService;
import com.drarenor.dmp.jdbc.service.impl.DbOperationServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多数据库查询服务使用示例
 */
@Slf4j
public class MultiDbUsageExample {

    private static final Logger logger = LoggerFactory.getLogger(MultiDbUsageExample.class);

    /**
     * The single service instance shared by every method, so each query and update goes through
     * the same object.
     */
    private static final DbOperationService multiDbQueryService = new DbOperationServiceImpl();

    public static void main(String[] args) {
        try {
            // Returns null rather than throwing when the query fails, so main carries on and the
            // null reaches logQueryResult, which logs it as a failure.
            List<Map<String, Object>> starrocksResult = queryStarrocksResult();
            logQueryResult("StarRocks查询", starrocksResult);
            DatabaseConfig mysqlConfig = new DatabaseConfig();
            mysqlConfig.setType("mysql");
            mysqlConfig.setHost(System.getProperty("mysql.host", "172.16.101.227"));
            // Integer.getInteger falls back to the default both when the property is missing and
            // when it cannot be parsed as an integer.
            mysqlConfig.setPort(Integer.getInteger("mysql.port", 3306));
            mysqlConfig.setDatabase("dolphinscheduler");
            mysqlConfig.setUsername(System.getProperty("mysql.user", "root"));
            mysqlConfig.setPassword(System.getProperty("mysql.password", "YOUR_MYSQL_PASSWORD"));
            // The schema prefix that the federated SQL must use is built from the host, with dots
            // replaced by underscores. For example, a host of a.b.c gives mysql_a_b_c_ followed by
            // the suffix. The suffix is a literal, not read from getDatabase, so it must be
            // changed together with setDatabase above.
            String mysqlSchema = "mysql_" + mysqlConfig.getHost().replace(".", "_") + "_dolphinscheduler";
            List<DatabaseConfig> calciteDataSources = new ArrayList<>();
            calciteDataSources.add(mysqlConfig);
            String calciteSingleSql = "SELECT * FROM " + mysqlSchema + ".t_ds_code_assignment LIMIT 5";
            List<Map<String, Object>> calciteSingleResult = multiDbQueryService.executeQuery(QueryType.CALCITE_FEDERATED, calciteDataSources, calciteSingleSql);
            // The label is empty here, so the log line starts directly with the success or failure
            // text.
            logQueryResult("", calciteSingleResult);
            DatabaseConfig oracleConfig = new DatabaseConfig();
            oracleConfig.setType("oracle");
            oracleConfig.setHost(System.getProperty("oracle.host", "192.168.83.211"));
            oracleConfig.setPort(Integer.getInteger("oracle.port", 1521));
            oracleConfig.setDatabase("dsdata");
            oracleConfig.setUsername(System.getProperty("oracle.user", "dsdata"));
            oracleConfig.setPassword(System.getProperty("oracle.password", "YOUR_ORACLE_PASSWORD"));
            String oracleSchema = "oracle_" + oracleConfig.getHost().replace(".", "_") + "_dsdata";
            // This mutates the same list used by the first federated query, which keeps MySQL at
            // index 0. The DDL helpers check index 0 for mysql, so this order decides whether they
            // run.
            calciteDataSources.add(oracleConfig);
            // The Oracle side uses upper-case table and column names, while the MySQL side uses
            // lower case. Both tables are qualified by the derived schema names.
            String federatedSql = "SELECT m.*, o.* FROM " + mysqlSchema + ".t_ds_code_assignment m " +
                    "JOIN " + oracleSchema + ".T_DS_CODE_ASSIGNMENT_VERSION o " +
                    "ON m.id = o.CODE_ASSIGNMENT_ID WHERE m.state = 1";
            List<Map<String, Object>> federatedResult = multiDbQueryService.executeQuery(QueryType.CALCITE_FEDERATED, calciteDataSources, federatedSql);
            logQueryResult("Calcite跨库查询", federatedResult);
            // The order matters: alter adds a column to the table made by create, and drop removes
            // it afterwards. That way a later run's create starts fresh and the added column does
            // not already exist.
            createTableExample(calciteDataSources);
            // This is logged whatever happened, because the helper catches and logs its own errors
            // instead of rethrowing.
            log.debug("创建表成功");
            alterTableExample(calciteDataSources);
            log.debug("修改表成功");
            dropTableExample(calciteDataSources);
            log.debug("删除表成功");
        } catch (Exception e) {
            // Catches failures from the federated queries. Any exception here skips all the
            // remaining steps, including the table operations.
            log.error("执行查询时发生错误: {}", e.getMessage(), e);
        }
    }

    private static List<Map<String, Object>> queryStarrocksResult() {
        try {
            String starrocksSql = "SELECT * FROM `catalog_join`.`Cubedemo2_SalesDetails` WHERE `Year` = 2022";
            List<DatabaseConfig> starrocksDataSources = new ArrayList<>();
            DatabaseConfig starRocksConfig = new DatabaseConfig();
            starRocksConfig.setType("starrocks");
            starRocksConfig.setHost(System.getProperty("starrocks.host", "172.16.101.227"));
            starRocksConfig.setPort(Integer.getInteger("starrocks.port", 19030));
            starRocksConfig.setDatabase("catalog_join");
            starRocksConfig.setUsername(System.getProperty("starrocks.user", "dmp"));
            starRocksConfig.setPassword(System.getProperty("starrocks.password", "YOUR_STARROCKS_PASSWORD"));
            starrocksDataSources.add(starRocksConfig);
            List<Map<String, Object>> starrocksResult = multiDbQueryService.executeQuery(QueryType.JDBC_RAW, starrocksDataSources, starrocksSql);
            return starrocksResult;
        } catch (Exception e) {
            log.error("查询StarRocks时发生错误: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * 创建表
     */
    private static void createTableExample(List<DatabaseConfig> dataSources) {
        try {
            String createTableSql = "CREATE TABLE IF NOT EXISTS `test_table` " +
                    "(`id` INT AUTO_INCREMENT PRIMARY KEY, " +
                    "`name` VARCHAR(100) NOT NULL, " +
                    "`age` INT, " +
                    "`created_time` TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";

            // 仅当第一个数据源为MySQL时执行创建表操作
            if (CollectionUtils.isNotEmpty(dataSources) && "mysql".equalsIgnoreCase(dataSources.get(0).getType())) {
                executeUpdate(dataSources, createTableSql);
            }
        } catch (Exception e) {
            log.error("创建表时发生错误: {}", e.getMessage(), e);
        }
    }

    /**
     * 修改表
     */
    private static void alterTableExample(List<DatabaseConfig> dataSources) {
        try {
            String alterTableSql = "ALTER TABLE `test_table` ADD COLUMN `email` VARCHAR(100)";

            // 仅当第一个数据源为MySQL时执行修改表操作
            if (CollectionUtils.isNotEmpty(dataSources) && "mysql".equalsIgnoreCase(dataSources.get(0).getType())) {
                executeUpdate(dataSources, alterTableSql);
            }
        } catch (Exception e) {
            log.error("修改表时发生错误: {}", e.getMessage(), e);
        }
    }

    /**
     * 删除表
     */
    private static void dropTableExample(List<DatabaseConfig> dataSources) {
        try {
            String dropTableSql = "DROP TABLE IF EXISTS `test_table`";

            // 仅当第一个数据源为MySQL时执行删除表操作
            if (CollectionUtils.isNotEmpty(dataSources) && "mysql".equalsIgnoreCase(dataSources.get(0).getType())) {
                executeUpdate(dataSources, dropTableSql);
            }
        } catch (Exception e) {
            log.error("删除表时发生错误: {}", e.getMessage(), e);
        }
    }

    /**
     * 执行更新操作的辅助方法
     */
    private static void executeUpdate(List<DatabaseConfig> dataSources, String sql) {
        try {
            // Runs as a raw JDBC update and receives the full source list, not just the first
            // source.
            int result = multiDbQueryService.executeUpdate(QueryType.JDBC_RAW, dataSources, sql);
            log.info("执行SQL成功: {}，影响行数: {}", sql, result);
        } catch (Exception e) {
            // The failure is only logged, without the stack trace, and is not rethrown. As a
            // result, the callers' own catch blocks never see SQL errors from this call.
            log.error("执行SQL失败: {}, 错误: {}", sql, e.getMessage());
        }
    }

    /**
     * 记录查询结果的辅助方法
     */
    private static void logQueryResult(String queryType, List<Map<String, Object>> result) {
        // Both null and an empty list fall through to the error branch, so a query that
        // legitimately returns no rows is logged as a failure.
        if (result != null && !result.isEmpty()) {
            log.info(queryType + "成功，返回 {} 条记录", result.size());
            if (result != null && !result.isEmpty()) {
                log.info("数据示例（前3条）:");
                // Only the first three rows are logged, whatever the result size.
                result.stream().limit(3).forEach(row -> log.info("  {}", row));
            }
        } else {
            // A null result logs "No data", while an empty list logs its toString form, "[]".
            log.error(queryType + "失败: {}", result == null ? "No data" : result.toString());
        }
    }

}
