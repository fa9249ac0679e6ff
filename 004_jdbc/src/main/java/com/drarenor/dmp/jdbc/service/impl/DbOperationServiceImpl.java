/*
 * Spring component that serves each call with a fresh executor from QueryExecutorFactory,
 * delegates the query, update or connection test to it, and closes it in a finally block. No
 * executor is kept between calls. Query and update failures, including an unsupported query type,
 * are logged and rethrown as a generic Exception with a localized message and the cause attached.
 * testConnection instead turns any failure into false.
 */
package com.drarenor.dmp.jdbc.service.impl;

import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.entity.enums.jdbc.QueryType;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.executor.BaseQueryExecutor;
import com.drarenor.dmp.jdbc.factory.QueryExecutorFactory;
import com.drarenor.dmp.jdbc.service.DbOperationService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 数据库操作服务实现类
 * 使用工厂模式和策略模式，统一处理不同数据库类型的操作
 */
@Component
public class DbOperationServiceImpl implements DbOperationService {

    private static final Logger log = LoggerFactory.getLogger(DbOperationServiceImpl.class);
    private static final Logger logger = LoggerFactory.getLogger(DbOperationServiceImpl.class);

    @Override
    public List<Map<String, Object>> executeQuery(QueryType queryType,
                                                  List<DatabaseConfig> dataSourceConfigs,
                                                  String sql) throws Exception {
        logger.debug("执行{}查询: {}", queryType, sql);

        // 使用工厂创建查询执行器
        BaseQueryExecutor executor = null;
        // executor stays null if the factory throws, and the finally block checks for that, so
        // close is only attempted on an executor that was actually built.
        try {
            executor = QueryExecutorFactory.createExecutor(queryType, dataSourceConfigs);

            // 执行查询
            List<Map<String, Object>> result = executor.executeQuery(sql);

            // If the executor returned a null list, size() would throw here, and the catch below
            // would report it as a query error.
            logger.debug("{}查询执行成功，返回{}条记录", queryType, result.size());
            return result;

        } catch (Exception e) {
            logger.error("执行{}查询时发生错误: {}", queryType, e.getMessage(), e);
            // The cause's message goes into the new localized message and the exception is kept as
            // its cause, so callers always receive a plain Exception whatever failed underneath.
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,"EXECUTE_QUERY_ERROR", queryType, e.getMessage()), e);

        } finally {
            // 关闭查询执行器
            if (executor != null) {
                try {
                    // A failure while closing is only logged as a warning, so it never replaces
                    // the result being returned or the exception already on its way out.
                    executor.close();
                } catch (Exception e) {
                    logger.warn("关闭{}查询执行器时发生错误: {}", queryType, e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public int executeUpdate(QueryType queryType,
                             List<DatabaseConfig> dataSourceConfigs,
                             String sql) throws Exception {
        logger.debug("执行{}更新操作: {}", queryType, sql);

        // 使用工厂创建查询执行器
        BaseQueryExecutor executor = null;
        try {
            executor = QueryExecutorFactory.createExecutor(queryType, dataSourceConfigs);

            // 执行更新
            int result = executor.executeUpdate(sql);

            logger.debug("{}更新操作执行成功，影响{}行", queryType, result);
            return result;

        } catch (Exception e) {
            logger.error("执行{}更新操作时发生错误: {}", queryType, e.getMessage(), e);
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,"EXECUTE_UPDATE_ERROR", queryType, e.getMessage()), e);

        } finally {
            // 关闭查询执行器
            if (executor != null) {
                try {
                    executor.close();
                    logger.debug("{}查询执行器资源已释放", queryType);
                } catch (Exception e) {
                    logger.warn("关闭{}查询执行器时发生错误: {}", queryType, e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public boolean testConnection(QueryType queryType, List<DatabaseConfig> dataSourceConfigs) {
        BaseQueryExecutor executor = null;
        try {
            executor = QueryExecutorFactory.createExecutor(queryType, dataSourceConfigs);
            boolean result = executor.testConnection();
            return result;
        } catch (Exception e) {
            logger.error("测试{}数据库连接时发生错误: {}", queryType, e.getMessage(), e);
            // Errors from building the executor and from the test itself are both reduced to
            // false, so callers of this method never have to handle an exception.
            return false;
        } finally {
            if (executor != null) {
                try {
                    executor.close();
                    logger.debug("{}查询执行器资源已释放", queryType);
                } catch (Exception e) {
                    logger.warn("关闭{}查询执行器时发生错误: {}", queryType, e.getMessage(), e);
                }
            }
        }
    }

}
