/*
 * Runs SQL through one Calcite connection in which each configured data source is mounted as a
 * JDBC sub-schema, so a single statement can name tables from several databases. executeQuery,
 * executeUpdate and testConnection all go through getCalciteConnection, which calls initialize to
 * build the connection, one strategy per schema name and the schemas themselves. Schema names come
 * from getDsName, and SQL refers to tables under that name. close releases the connection and
 * every strategy and clears the initialized flag, so the next call rebuilds the whole environment.
 */
package com.drarenor.dmp.jdbc.executor;

import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.jdbc.config.CalciteConfig;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.factory.DatabaseStrategyFactory;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.calcite.adapter.jdbc.JdbcSchema;
import org.apache.calcite.jdbc.CalciteConnection;
import org.apache.calcite.schema.SchemaPlus;
import org.apache.calcite.sql.SqlDialect;
import org.apache.calcite.sql.SqlDialectFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calcite查询执行器实现 基于Calcite框架实现多数据源联邦查询
 */
public class CalciteQueryExecutor extends BaseQueryExecutor {

    private static final Logger log = LoggerFactory.getLogger(CalciteQueryExecutor.class);

    /**
     * Calcite连接
     */
    private CalciteConnection calciteConnection;

    /**
     * 数据源策略映射
     */
    private Map<String, BaseDatabaseStrategy> strategies;

    /**
     * Calcite配置
     */
    private CalciteConfig calciteConfig;

    /**
     * 初始化标志
     */
    private boolean initialized = false;

    /**
     * 构造函数
     *
     * @param dataSourceConfigs 数据源配置列表
     */
    public CalciteQueryExecutor(List<DatabaseConfig> dataSourceConfigs) {
        super(dataSourceConfigs);
        // Keyed by the getDsName value; filled in initialize, emptied by close.
        this.strategies = new HashMap<>();
        // Created once per executor, so every re-initialization builds its connection properties
        // from the same settings object.
        this.calciteConfig = new CalciteConfig();
    }

    public String getDsName(DatabaseConfig dbConfig){
        return dbConfig.getType() + "_" + dbConfig.getHost().replace(".", "_") + "_" + dbConfig.getDatabase();
    }

    /**
     * 初始化Calcite环境
     */
    private synchronized void initialize() throws Exception {
        // A failed attempt leaves the flag false, so only a completed setup makes later calls
        // return here at once.
        if (initialized) {
            return;
        }
        // 创建Calcite连接,获取连接属性
        try {
            // Registers the Calcite driver so DriverManager can resolve jdbc:calcite:; a
            // ClassNotFoundException is mapped to CANNOT_FIND_CALCITE_DRIVER without calling
            // close, as nothing has been opened yet.
            Class.forName("org.apache.calcite.jdbc.Driver");
            Properties info = calciteConfig.buildConnectionProperties();
            // The bare URL carries no model, so the root schema starts empty and every source is
            // added to it by code below; unwrap gives access to that root schema.
            Connection connection = DriverManager.getConnection("jdbc:calcite:", info);
            calciteConnection = connection.unwrap(CalciteConnection.class);
            // 获取根schema
            SchemaPlus rootSchema = calciteConnection.getRootSchema();

            // 注册各数据源为JDBC Schema
            // Configs that produce the same name collapse into one entry, and the last one in the
            // list wins. Only one schema is then registered for them, even though the log line
            // below counts every config in the list.
            Map<String, DatabaseConfig> dataSourceConfigMap = new HashMap<>();
            for (DatabaseConfig dbConfig : dataSourceConfigs) {
                dataSourceConfigMap.put(getDsName(dbConfig), dbConfig);
            }

            // HashMap iteration order is not list order, so sources are registered, and the first
            // failure found, in an order unrelated to the configs.
            for (Map.Entry<String, DatabaseConfig> entry : dataSourceConfigMap.entrySet()) {
                String dsName = entry.getKey();
                DatabaseConfig dbConfig = entry.getValue();

                try {
                    // 创建数据源策略
                    BaseDatabaseStrategy strategy = DatabaseStrategyFactory.createStrategy(dbConfig);
                    // The strategy is stored before its schema is registered. If registration then
                    // throws, the strategy stays in the map until the close() below closes it.
                    strategies.put(dsName, strategy);

                    // 注册JDBC Schema到Calcite
                    registerJdbcSchema(rootSchema, dsName, strategy);

                    logger.info("成功注册数据源到Calcite: {} ({})", dsName, dbConfig.getType());
                } catch (Exception e) {
                    logger.error("注册数据源 {} 到Calcite时发生错误: {}", dsName, e.getMessage(), e);
                    // The first source that fails aborts the whole initialization. initialized
                    // stays false, so the next call to getCalciteConnection starts over and opens
                    // a new Calcite connection, once close() below has released this attempt's.
                    throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,
                            "REGISTER_DATA_SOURCE_ERROR", dsName), e);
                }
            }

            // Reached only after every entry registered without an exception.
            initialized = true;
            logger.info("Calcite环境初始化成功，共注册 {} 个数据源", dataSourceConfigs.size());

        } catch (ClassNotFoundException e) {
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT,
                    "CANNOT_FIND_CALCITE_DRIVER"), e);
        } catch (Exception e) {
            // Also catches the exception thrown from the loop, so a registration error arrives
            // wrapped twice, its message passed as the argument of INIT_CALCITE_ENVIRONMENT, and
            // close frees the partial connection and strategies.
            logger.error("初始化Calcite环境时发生错误: {}", e.getMessage(), e);
            close();
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT, "INIT_CALCITE_ENVIRONMENT", e.getMessage()), e);
        }
    }

    /**
     * 获取Calcite连接
     *
     * @return CalciteConnection
     */
    private CalciteConnection getCalciteConnection() throws Exception {
        // Short-circuit evaluation means isClosed is only called on a non-null connection.
        if (!initialized || calciteConnection == null || calciteConnection.isClosed()) {
            initialize();
        }
        return calciteConnection;
    }

    @Override
    public List<Map<String, Object>> executeQuery(String sql) throws Exception {
        logger.debug("执行Calcite查询: {}", sql);
        // A timeout of 0 sets no query timeout, because executeCalciteQuery applies only positive
        // values.
        return executeCalciteQuery(sql, 0);
    }

    @Override
    public int executeUpdate(String sql) throws Exception {
        logger.debug("执行Calcite更新操作: {}", sql);
        PreparedStatement stmt = null;
        try {
            CalciteConnection conn = getCalciteConnection();
            // The statement is closed in finally, while the shared Calcite connection stays open
            // for later calls.
            stmt = conn.prepareStatement(sql);
            int result = stmt.executeUpdate();
            logger.debug("Calcite更新操作执行成功, 影响 {} 行", result);
            return result;
        } catch (Exception e) {
            logger.error("执行Calcite更新操作时发生错误: {}", e.getMessage(), e);
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT, "EXECUTE_CALCITE_FEDERATED_UPDATE_ERROR", e.getMessage()), e);
        } finally {
            closeResourceQuietly(stmt);
        }
    }

    @Override
    public boolean testConnection() {
        logger.debug("测试Calcite连接");
        try {
            CalciteConnection conn = getCalciteConnection();
            // isValid(5) waits at most five seconds; any exception, including one from initialize,
            // yields false instead of propagating.
            boolean result = conn != null && !conn.isClosed() && conn.isValid(5);
            logger.debug("Calcite连接测试结果: {}", result ? "成功" : "失败");
            return result;
        } catch (Exception e) {
            logger.error("测试Calcite连接时发生错误: {}", e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void close() {
        logger.debug("关闭Calcite查询执行器资源");

        // 关闭Calcite连接
        if (calciteConnection != null) {
            try {
                // Checking isClosed first avoids a second close; nulling the field below makes
                // getCalciteConnection rebuild on next use.
                if (!calciteConnection.isClosed()) {
                    calciteConnection.close();
                }
            } catch (SQLException e) {
                logger.warn("关闭Calcite连接时发生错误: {}", e.getMessage(), e);
            }
            calciteConnection = null;
        }

        // 关闭各数据源策略
        for (Map.Entry<String, BaseDatabaseStrategy> entry : strategies.entrySet()) {
            // Each strategy is closed in its own try, so one failure does not stop the rest, and
            // close itself never throws.
            try {
                entry.getValue().close();
            } catch (Exception e) {
                logger.warn("关闭数据源 {} 时发生错误: {}", entry.getKey(), e.getMessage(), e);
            }
        }
        strategies.clear();
        // Lets the executor be used again after close: the next query reruns initialize.
        initialized = false;
    }

    @Override
    public Connection getConnection() throws Exception {
        // 不对外提供连接，返回null
        return null;
    }

    /**
     * 执行Calcite查询
     */
    private List<Map<String, Object>> executeCalciteQuery(String sql, int timeout) throws Exception {
        // Used only for the elapsed time in the debug log.
        long startTime = System.currentTimeMillis();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            CalciteConnection conn = getCalciteConnection();
            stmt = conn.prepareStatement(sql);

            // setQueryTimeout counts seconds; zero or negative values leave the driver's default.
            if (timeout > 0) {
                stmt.setQueryTimeout(timeout);
            }

            rs = stmt.executeQuery();
            // The rows are read here, before finally closes the result set and statement.
            List<Map<String, Object>> result = buildQueryResult(rs);

            logger.debug("Calcite查询执行成功, 耗时: {} ms, 返回 {} 条记录",
                    System.currentTimeMillis() - startTime, result.size());

            return result;

        } catch (Exception e) {
            logger.error("执行Calcite查询时发生错误: {}", e.getMessage(), e);
            throw new Exception(I18nUtils.getMessage(MessageSourceType.DEFAULT, "EXECUTE_CALCITE_FEDERATED_QUERY_ERROR", e.getMessage()), e);
        } finally {
            // Closes in reverse order of opening; either may still be null if an earlier step
            // threw.
            closeResourceQuietly(rs);
            closeResourceQuietly(stmt);
        }
    }

    /**
     * 注册JDBC Schema到Calcite
     */
    private void registerJdbcSchema(SchemaPlus rootSchema, String dsName, BaseDatabaseStrategy strategy) throws Exception {
        // 构建JDBC数据源
        DataSource dataSource = strategy.buildCalciteDataSource();
        // Each source uses the dialect its strategy supplies.
        SqlDialect sqlDialect = strategy.getSqlDialect();
        // The factory ignores the database metadata it receives and always returns that dialect,
        // so Calcite does not detect one from the connection.
        SqlDialectFactory dialectFactory = databaseMetaData -> sqlDialect;
        // 创建JdbcSchema
        JdbcSchema jdbcSchema = JdbcSchema.create(rootSchema, dsName, dataSource, dialectFactory, null, null);
        // 添加Schema到根Schema
        rootSchema.add(dsName, jdbcSchema);
    }
}
