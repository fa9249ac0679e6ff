/*
 * Chooses a query executor by QueryType. JDBC_RAW yields a JdbcQueryExecutor and CALCITE_FEDERATED
 * yields a CalciteQueryExecutor, and both get the same data source list. Any other enum constant
 * ends in an IllegalArgumentException that carries the type's code.
 */
package com.drarenor.dmp.jdbc.factory;

import com.drarenor.dmp.core.entity.enums.jdbc.QueryType;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.executor.BaseQueryExecutor;
import com.drarenor.dmp.jdbc.executor.CalciteQueryExecutor;
import com.drarenor.dmp.jdbc.executor.JdbcQueryExecutor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询执行器工厂类
 */
public class QueryExecutorFactory {
    
    private static final Logger log = LoggerFactory.getLogger(QueryExecutorFactory.class);
    
    /**
     * 创建查询执行器
     * @param queryType 查询类型
     * @param dataSourceConfigs 数据源配置列表
     * @return 查询执行器
     */
    public static BaseQueryExecutor createExecutor(QueryType queryType, List<DatabaseConfig> dataSourceConfigs) {
        log.debug("创建查询执行器: {}", queryType);
        
        // Switching on an enum dereferences it, so a null queryType throws a NullPointerException
        // here, after the debug line above has already logged "null".
        switch (queryType) {
            case JDBC_RAW:
                return new JdbcQueryExecutor(dataSourceConfigs);
                
            case CALCITE_FEDERATED:
                return new CalciteQueryExecutor(dataSourceConfigs);

            default:
                throw new IllegalArgumentException(I18nUtils.getMessage("INVALID_CODE", queryType.getCode()));
        }
    }
}
