/*
 * Runs each SQL statement directly against the first configured data source. Every public method
 * builds a new strategy through the factory, and the query and update methods open their own
 * connection and close result set, statement and connection in finally, so no state survives
 * between calls. Configs after the first are ignored, and getConnection hands a new connection to
 * the caller.
 */
package com.drarenor.dmp.jdbc.executor;

import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.factory.DatabaseStrategyFactory;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 标准JDBC查询执行器实现
 * 直接使用JDBC连接执行SQL查询
 */
public class JdbcQueryExecutor extends BaseQueryExecutor {

    private static final Logger log = LoggerFactory.getLogger(JdbcQueryExecutor.class);

    /**
     * 构造函数
     * @param dataSourceConfigs 数据源配置列表
     */
    public JdbcQueryExecutor(List<DatabaseConfig> dataSourceConfigs) {
        super(dataSourceConfigs);
    }

    /**
     * Nothing is cached: every call builds a new strategy from the first config.
     */
    private BaseDatabaseStrategy getOrCreateStrategy() {
        // A null or empty list gives a null config and hence the IllegalArgumentException below.
        DatabaseConfig config = (dataSourceConfigs == null || dataSourceConfigs.isEmpty()) ? null : dataSourceConfigs.get(0);
        if (config == null) {
            throw new IllegalArgumentException(I18nUtils.getMessage("EXECUTION_JDBC_ERROR_NOT_FIND_DATA_SOURCE_CONFIG"));
        }

        // 创建新的策略实例
        return DatabaseStrategyFactory.createStrategy(config);
    }

    @Override
    public List<Map<String, Object>> executeQuery(String sql) throws Exception {
        logger.debug("执行JDBC查询 sql: {}", sql);
        
        long startTime = System.currentTimeMillis();
        BaseDatabaseStrategy strategy = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            strategy = getOrCreateStrategy();
            // Used only as a label in the debug log.
            String dsName = strategy.getConfig().getDatabase();

            // 构建JDBC连接
            conn = strategy.buildJdbcConnection();
            stmt = conn.prepareStatement(sql);
            
            // 执行查询
            rs = stmt.executeQuery();
            List<Map<String, Object>> result = buildQueryResult(rs);

            logger.debug("JDBC查询执行成功, 数据源: {}, 耗时: {} ms, 返回 {} 条记录",
                    dsName,
                    System.currentTimeMillis() - startTime,
                    result.size());
            
            return result;
            
        } catch (Exception e) {
            logger.error("执行JDBC查询时发生错误 : {}", e.getMessage(), e);
            // Missing config errors are wrapped here too, so callers see EXECUTE_QUERY_ERROR with
            // JDBC as the first argument.
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT, "EXECUTE_QUERY_ERROR", "JDBC", e.getMessage()), e);
        } finally {
            // Reverse order of opening; any resource never opened because an earlier step threw is
            // still null.
            closeResourceQuietly(rs);
            closeResourceQuietly(stmt);
            closeResourceQuietly(conn);
        }
    }
    
    @Override
    public int executeUpdate(String sql) throws Exception {
        logger.debug("执行JDBC更新操作 sql: {}", sql);
        
        BaseDatabaseStrategy strategy  = null;
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            strategy = getOrCreateStrategy();
            String dsName = strategy.getConfig().getDatabase();

            conn = strategy.buildJdbcConnection();
            stmt = conn.prepareStatement(sql);
            // The row count is returned as is; for statements that return nothing it is usually 0.
            int result = stmt.executeUpdate();

            logger.debug("JDBC更新操作执行成功, 数据源: {}, 影响 {} 行", dsName, result);
            
            return result;
            
        } catch (Exception e) {
            logger.error("执行JDBC更新操作时发生错误: {}", e.getMessage(), e);
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT, "EXECUTE_UPDATE_ERROR", "JDBC", e.getMessage()), e);
        } finally {
            closeResourceQuietly(stmt);
            closeResourceQuietly(conn);
        }
    }
    
    @Override
    public boolean testConnection() {
        try {
            BaseDatabaseStrategy strategy = getOrCreateStrategy();
            // Any exception, including a missing config, is logged and turned into false instead
            // of being thrown.
            boolean result = strategy.testJdbcConnection();
            
            String dataSourceName = strategy.getConfig().getDatabase();
            logger.debug("JDBC数据库连接测试结果, 数据源: {}: {}", dataSourceName, (result ? "成功" : "失败"));
            
            return result;
            
        } catch (Exception e) {
            logger.error("测试JDBC数据库连接时发生错误: {}", e.getMessage(), e);
            return false;
        }
    }
    
    @Override
    public void close() {
        logger.debug("关闭JDBC查询执行器资源");
        
        // 关闭数据源
        try {
            // The executor holds no strategy between calls, so this builds one from the first
            // config and closes it; without a config the error is only logged.
            BaseDatabaseStrategy strategy = getOrCreateStrategy();
            strategy.close();
        } catch (Exception e) {
            logger.warn("关闭数据源时发生错误: {}", e.getMessage(), e);
        }
    }

    @Override
    public Connection getConnection() throws Exception {
        BaseDatabaseStrategy strategy = getOrCreateStrategy();
        // The caller owns this connection and must close it; the strategy that built it is not
        // kept.
        return strategy.buildJdbcConnection();
    }
}
