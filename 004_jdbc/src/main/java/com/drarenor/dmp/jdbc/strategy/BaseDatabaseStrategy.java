/*
 * Abstract base that each database strategy extends. Subclasses supply the driver class, the
 * dialect and the JDBC URL, and this class combines them with the stored DatabaseConfig to open
 * connections and run statements. There are two paths: the JDBC path opens a DriverManager
 * connection on each call, and the Calcite path passes buildCalciteUrl and the credentials to a
 * SimpleDataSource and opens a connection from it. Each query, update or test method opens its own
 * connection and closes it again, and query rows come back as ordered maps from column label to
 * value. A null driver class marks a strategy as Calcite-only, which makes buildJdbcConnection and
 * buildCalciteDataSource throw UnsupportedOperationException.
 */
package com.drarenor.dmp.jdbc.strategy;

import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.calcite.sql.SqlDialect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库策略基类
 * 定义统一的数据库操作接口，支持多种查询执行方式
 */
public abstract class BaseDatabaseStrategy {

    private static final Logger log = LoggerFactory.getLogger(BaseDatabaseStrategy.class);
    
    // 类级别logger，用于策略方法
    protected static final Logger logger = LoggerFactory.getLogger(BaseDatabaseStrategy.class);

    /**
     * Set by the constructor and read by every URL, connection and property method. Nothing here
     * checks it for null, so a null config only fails when it is first used.
     */
    protected DatabaseConfig config;
    
    public BaseDatabaseStrategy(DatabaseConfig config) {
        this.config = config;
    }
    
    /**
     * 获取数据库类型
     *
     * @return 数据库类型标识
     */
    public abstract String getDatabaseType();
    
    /**
     * 获取驱动类名
     *
     * @return JDBC驱动类名
     */
    public abstract String getDriverClass();

    /**
     * 获取数据库特定的SQL方言
     *
     * @return SQL方言
     */
    public abstract SqlDialect getSqlDialect();

    /**
     * 构建JDBC连接URL
     *
     * @return JDBC URL
     */
    public abstract String buildJdbcUrl();

    /**
     * 构建Calcite连接URL
     *
     * 默认情况下使用与JDBC相同的URL
     *
     * @return Calcite URL
     */
    public String buildCalciteUrl() {
        // Subclasses override this when Calcite access needs a different URL; within this class,
        // buildCalciteDataSource is its only caller.
        return buildJdbcUrl();
    }
    
    /**
     * 是否只支持Calcite查询（无JDBC连接）
     * 
     * 某些数据库类型可能不支持标准JDBC连接，只通过Calcite联邦查询使用
     * 
     * @return 是否只支持Calcite查询
     */
    public boolean isCalciteOnly() {
        // A strategy opts out of JDBC by returning null from getDriverClass. buildJdbcConnection
        // and buildCalciteDataSource both check this before doing anything else.
        return getDriverClass() == null;
    }

    /**
     * 构建JDBC连接
     *
     * @return JDBC连接，调用者负责关闭
     * @throws Exception 构建连接失败时抛出异常
     */
    public Connection buildJdbcConnection() throws Exception {
        if (isCalciteOnly()) {
            throw new UnsupportedOperationException(getDatabaseType() + " 不支持JDBC连接，仅支持Calcite联邦查询");
        }
        
        try {
            Class.forName(getDriverClass());
            // The URL is rebuilt by the subclass on every call. Client-info properties are applied
            // before the connection is returned, so callers receive it already configured.
            Connection conn = DriverManager.getConnection(
                buildJdbcUrl(),
                config.getUsername(),
                config.getPassword()
            );
            
            // 应用配置中的连接属性
            applyConnectionProperties(conn);
            
            logger.debug("成功创建JDBC连接: {} ({})", getDatabaseType(), config.getHost());
            return conn;
        } catch (ClassNotFoundException e) {
            logger.error("找不到数据库驱动: {}", getDriverClass(), e);
            // Only the checked driver and connection errors are rewrapped with localized messages.
            // The UnsupportedOperationException above and any other runtime error pass through
            // unwrapped.
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,"CANNOT_FIND_DB_DRIVER", getDriverClass()), e);
        } catch (SQLException e) {
            logger.error("构建JDBC连接失败: {}", e.getMessage(), e);
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,"BUILD_JDBC_CONNECTION_ERROR", e.getMessage()), e);
        }
    }

    /**
     * 构建Calcite数据源
     *
     * 默认实现返回简单数据源，子类可以重写以提供特定功能
     *
     * @return Calcite数据源
     * @throws Exception 构建数据源失败时抛出异常
     */
    public DataSource buildCalciteDataSource() throws Exception {
        if (isCalciteOnly()) {
            throw new UnsupportedOperationException(getDatabaseType() + " 不使用传统DataSource，需要专用的Schema注册方式");
        }
        
        try {
            Class.forName(getDriverClass());
            // SQLException is not caught on this path, and applyConnectionProperties is never
            // called for connections that come from this data source.
            return new SimpleDataSource(
                buildCalciteUrl(),
                config.getUsername(), 
                config.getPassword()
            );
        } catch (ClassNotFoundException e) {
            logger.error("找不到数据库驱动: {}", getDriverClass(), e);
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,"CANNOT_FIND_DB_DRIVER", getDriverClass()), e);
        }
    }
    
    /**
     * 应用连接属性
     * 子类可以重写此方法来应用特定数据库的连接属性
     *
     * @param connection 数据库连接
     */
    protected void applyConnectionProperties(Connection connection) {
        // 默认实现：设置配置中的属性
        if (config.getProperties() != null) {
            // Each entry is sent through setClientInfo on the open connection. A rejected entry is
            // logged at debug level and the loop moves on, so one unsupported key does not block
            // the others.
            for (Map.Entry<String, String> entry : config.getProperties().entrySet()) {
                try {
                    // 尝试设置连接属性（可能不是所有驱动都支持）
                    connection.setClientInfo(entry.getKey(), entry.getValue());
                } catch (SQLException e) {
                    // 忽略不支持的属性
                    logger.debug("设置连接属性失败: {} = {}", entry.getKey(), entry.getValue());
                }
            }
        }
    }
    
    /**
     * 执行JDBC查询
     *
     * 默认实现使用标准JDBC执行查询
     *
     * @param sql SQL查询语句
     * @param params 查询参数
     * @return 查询结果列表
     * @throws Exception 查询执行异常
     */
    public List<Map<String, Object>> executeJdbcQuery(String sql, Map<String, Object> params) throws Exception {
        logger.debug("执行JDBC查询: {}", sql);
        Connection conn = null;
        // The timer starts before the connection is built, so the logged time covers connecting,
        // preparing and executing, but not reading the rows.
        long startTime = System.currentTimeMillis();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // 获取连接
            conn = buildJdbcConnection();

            // 准备语句
            stmt = conn.prepareStatement(sql);

            // 设置参数
            setStatementParameters(stmt, params);

            // 执行查询
            rs = stmt.executeQuery();

            logger.debug("JDBC查询执行成功，耗时: {} ms", System.currentTimeMillis() - startTime);

            // 处理结果 - 转换为列名到值的映射
            List<Map<String, Object>> resultData = extractResultSetData(rs);
            
            return resultData;
        } finally {
            // 资源关闭
            closeResourceQuietly(rs);
            // Resources are closed in reverse order of opening. Each close is independent, so a
            // failure on one still lets the others close.
            closeResourceQuietly(stmt);
            closeResourceQuietly(conn);
        }
    }

    /**
     * 执行Calcite查询
     * 
     * 默认实现使用buildCalciteDataSource构建的数据源执行查询
     * 对于不使用传统JDBC连接的数据库，应该重写此方法
     *
     * @param sql SQL查询语句
     * @param params 查询参数
     * @return 查询结果列表
     * @throws Exception 查询执行异常
     */
    public List<Map<String, Object>> executeCalciteQuery(String sql, Map<String, Object> params) throws Exception {
        logger.debug("执行Calcite查询: {}", sql);
        // 构建Calcite连接
        DataSource dataSource = buildCalciteDataSource();
        // buildCalciteDataSource runs outside the try, so its failure leaves nothing to clean up.
        // The timer starts only after it, so the logged time here covers getConnection, prepare
        // and execute.
        long startTime = System.currentTimeMillis();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // 获取连接
            conn = dataSource.getConnection();

            // 准备语句
            stmt = conn.prepareStatement(sql);

            // 设置参数
            setStatementParameters(stmt, params);

            // 执行查询
            rs = stmt.executeQuery();

            logger.debug("Calcite查询执行成功，耗时: {} ms", System.currentTimeMillis() - startTime);

            // 处理结果 - 转换为列名到值的映射
            List<Map<String, Object>> resultData = extractResultSetData(rs);
            
            return resultData;
        } finally {
            // 资源关闭
            closeResourceQuietly(rs);
            closeResourceQuietly(stmt);
            closeResourceQuietly(conn);
        }
    }
    
    /**
     * 执行JDBC更新操作
     *
     * @param sql SQL更新语句
     * @param params 参数映射
     * @return 影响的行数
     * @throws Exception 执行异常
     */
    public int executeJdbcUpdate(String sql, Map<String, Object> params) throws Exception {
        logger.debug("执行JDBC更新操作: {}", sql);
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            // 获取连接
            conn = buildJdbcConnection();

            // 准备语句
            stmt = conn.prepareStatement(sql);

            // 设置参数
            setStatementParameters(stmt, params);

            // 执行更新
            int result = stmt.executeUpdate();
            logger.debug("JDBC更新操作执行成功，影响 {} 行", result);

            // No commit is issued, so the change stays only if the connection is in auto-commit
            // mode, which is the JDBC default for new connections.
            return result;
        } finally {
            // 资源关闭
            closeResourceQuietly(stmt);
            closeResourceQuietly(conn);
        }
    }
    
    /**
     * 测试JDBC连接
     *
     * 默认实现创建连接并通过isValid验证连接
     *
     * @return 连接是否成功
     */
    public boolean testJdbcConnection() {
        logger.debug("测试JDBC数据库连接");
        
        Connection conn = null;
        try {
            conn = buildJdbcConnection();
            // isValid(5) gives the driver up to five seconds to check the connection. A connection
            // that opens but fails the check yields false, not an exception.
            return conn != null && !conn.isClosed() && conn.isValid(5); // 5秒超时验证
        } catch (Exception e) {
            logger.error("测试JDBC数据库连接时发生错误{}: \n {}", e.getMessage(), e);
            return false;
        } finally {
            closeResourceQuietly(conn);
        }
    }
    
    /**
     * 测试Calcite连接
     *
     * @return 连接是否成功
     */
    public boolean testCalciteConnection() {
        logger.debug("测试Calcite数据库连接");
        
        try {
            DataSource dataSource = buildCalciteDataSource();
            try (Connection conn = dataSource.getConnection()) {
                // try-with-resources closes the connection. Failures from buildCalciteDataSource,
                // including UnsupportedOperationException for Calcite-only strategies, are caught
                // below and yield false.
                return conn != null && !conn.isClosed() && conn.isValid(5); // 5秒超时验证
            }
        } catch (Exception e) {
            logger.error("测试Calcite数据库连接时发生错误{}: \n {}",  e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * 关闭数据库资源
     * 
     * 子类可以重写此方法以清理特定的资源
     */
    public void close() {
        // 默认实现无需特殊操作
        logger.debug("关闭数据库资源");
    }
    
    /**
     * 获取数据库配置信息
     *
     * @return 数据库配置
     */
    public DatabaseConfig getConfig() {
        return this.config;
    }
    
    /**
     * 设置SQL预处理语句的参数
     *
     * @param stmt PreparedStatement
     * @param params 参数Map
     * @throws SQLException SQL异常
     */
    protected void setStatementParameters(PreparedStatement stmt, Map<String, Object> params) 
            throws SQLException {
        // A null or empty map binds nothing and leaves every placeholder in the SQL unset.
        if (params == null || params.isEmpty()) {
            return;
        }
        
        // Keys are ignored and values are bound to positions 1, 2, 3 in the map's iteration order,
        // so the order of the map decides the binding. For example, a LinkedHashMap {a=10, b="x"}
        // binds 10 to the first ? and "x" to the second.
        int index = 1;
        for (Object value : params.values()) {
            stmt.setObject(index++, value);
        }
    }
    
    /**
     * 提取结果集的列名
     *
     * @param rs ResultSet
     * @return 列名列表
     * @throws SQLException SQL异常
     */
    protected List<String> extractColumnNames(ResultSet rs) throws SQLException {
        List<String> columnNames = new ArrayList<>();
        int columnCount = rs.getMetaData().getColumnCount();
        
        for (int i = 1; i <= columnCount; i++) {
            // Labels are used rather than names, so SELECT id AS user_id yields "user_id".
            columnNames.add(rs.getMetaData().getColumnLabel(i));
        }
        
        return columnNames;
    }
    
    /**
     * 从结果集中提取数据
     *
     * @param rs ResultSet
     * @return 结果数据，每行为列名到值的映射
     * @throws SQLException SQL异常
     */
    protected List<Map<String, Object>> extractResultSetData(ResultSet rs) throws SQLException {
        List<Map<String, Object>> dataList = new ArrayList<>();
        
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>(); // 使用LinkedHashMap保持列顺序

            // Column labels become the map keys. When two columns share a label, only the later
            // value is kept; for example, SELECT a.id, b.id gives a single "id" entry holding
            // b.id.
            int columnCount = rs.getMetaData().getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                String columnName = rs.getMetaData().getColumnLabel(i);
                Object value = rs.getObject(i);
                row.put(columnName, value);
            }

            dataList.add(row);
        }

        // An empty result set yields an empty list, never null.
        return dataList;
    }
    
    /**
     * 安全地关闭资源
     *
     * @param resource 需要关闭的资源
     */
    protected void closeResourceQuietly(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                // The failure is logged as a warning and swallowed, so it cannot hide the calling
                // method's own result or exception.
                logger.warn("关闭资源时发生错误: {}", e.getMessage(), e);
            }
        }
    }
    
    /**
     * 构建URL参数
     *
     * @param additionalParams 额外参数
     * @return 格式化后的URL参数
     */
    protected String buildUrlParams(String additionalParams) {
        // Properties come first, in the map's iteration order, followed by additionalParams. Each
        // piece is joined with & as given, and one trailing & is dropped. For example, properties
        // {useSSL=false} with "charset=utf8&" give "useSSL=false&charset=utf8". No properties and
        // a null additionalParams give "".
        StringBuilder params = new StringBuilder();
        
        // 添加配置中的参数
        if (config.getProperties() != null && !config.getProperties().isEmpty()) {
            for (Map.Entry<String, String> entry : config.getProperties().entrySet()) {
                params.append(entry.getKey())
                      .append("=")
                      .append(entry.getValue())
                      .append("&");
            }
        }
        
        // 添加额外参数
        if (additionalParams != null && !additionalParams.isEmpty()) {
            params.append(additionalParams);
            if (!additionalParams.endsWith("&")) {
                params.append("&");
            }
        }
        
        // 移除末尾的&
        if (params.length() > 0 && params.charAt(params.length() - 1) == '&') {
            // Only a single trailing & is removed, so an additionalParams of "a&&" leaves "a&" at
            // the end.
            params.deleteCharAt(params.length() - 1);
        }
        
        return params.toString();
    }
    
    /**
     * 构建标准JDBC URL
     *
     * @param protocol 协议（如mysql、oracle等）
     * @param defaultParams 默认参数
     * @return JDBC URL
     */
    protected String buildStandardJdbcUrl(String protocol, String defaultParams) {
        StringBuilder url = new StringBuilder("jdbc:");
        url.append(protocol).append("://")
           .append(config.getHost()).append(":")
           .append(config.getPort()).append("/")
           .append(config.getDatabase());
        
        // 构建参数
        String params = buildUrlParams(defaultParams);
        if (!params.isEmpty()) {
            url.append("?").append(params);
        }
        
        return url.toString();
    }


}
