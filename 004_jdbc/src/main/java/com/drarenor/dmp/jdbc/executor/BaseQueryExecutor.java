package com.drarenor.dmp.jdbc.executor;

import com.drarenor.dmp.jdbc.config.DatabaseConfig;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询执行器基类
 */
public abstract class BaseQueryExecutor {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 数据源配置列表
     */
    protected List<DatabaseConfig> dataSourceConfigs;

    public BaseQueryExecutor(List<DatabaseConfig> dataSourceConfigs) {
        this.dataSourceConfigs = dataSourceConfigs;
    }

    public abstract List<Map<String, Object>> executeQuery(String sql) throws Exception;

    public abstract int executeUpdate(String sql) throws Exception;

    public abstract boolean testConnection();

    public abstract void close();

    public abstract Connection getConnection() throws Exception;

    /**
     * 结果集转换为列标签到值的映射，保持列顺序
     */
    protected List<Map<String, Object>> buildQueryResult(ResultSet rs) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        ResultSetMetaData metaData = rs.getMetaData();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                row.put(metaData.getColumnLabel(i), rs.getObject(i));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * 安全地关闭资源
     */
    protected void closeResourceQuietly(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                logger.warn("关闭资源时发生错误: {}", e.getMessage(), e);
            }
        }
    }
}
