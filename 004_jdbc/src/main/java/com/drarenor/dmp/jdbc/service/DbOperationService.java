package com.drarenor.dmp.jdbc.service;

import com.drarenor.dmp.core.entity.enums.jdbc.QueryType;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作服务接口
 * 提供统一的数据库操作入口，支持多种查询执行方式
 */
public interface DbOperationService {

    /**
     * 执行查询操作
     *
     * @param queryType 查询类型
     * @param dataSourceConfigs 数据源配置列表
     * @param sql SQL查询语句
     * @return 查询结果列表，每个元素是一条记录的Map
     * @throws Exception 查询执行异常
     */
    List<Map<String, Object>> executeQuery(QueryType queryType,
                                           List<DatabaseConfig> dataSourceConfigs,
                                           String sql) throws Exception;

    /**
     * 执行更新操作（INSERT、UPDATE、DELETE等）
     *
     * @param queryType 查询类型
     * @param dataSourceConfigs 数据源配置列表
     * @param sql SQL更新语句
     * @return 影响的行数
     * @throws Exception 执行异常
     */
    int executeUpdate(QueryType queryType,
                      List<DatabaseConfig> dataSourceConfigs,
                      String sql) throws Exception;

    /**
     * 测试数据源连接
     *
     * @param queryType 查询类型，用于选择对应的测试方式
     * @param dataSourceConfigs 数据源配置列表
     * @return 连接是否成功
     */
    boolean testConnection(QueryType queryType, List<DatabaseConfig> dataSourceConfigs);

}
