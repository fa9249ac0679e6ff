package com.drarenor.dmp.jdbc;

import com.drarenor.dmp.core.entity.enums.jdbc.QueryType;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.executor.CalciteQueryExecutor;
import com.drarenor.dmp.jdbc.service.DbOperationService;
import com.drarenor.dmp.jdbc.service.impl.DbOperationServiceImpl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs of DbOperationServiceImpl against this machine's MariaDB (database dmp_test, reached as "mysql")
 * and PostgreSQL (database dmp_test).
 */
class DbOperationServiceTest {

    private static final DbOperationService service = new DbOperationServiceImpl();

    static DatabaseConfig mariadb() {
        return DatabaseConfig.builder().type("mysql").host("127.0.0.1").port(3306).database("dmp_test")
                .username("root").password("").build();
    }

    static DatabaseConfig postgres() {
        return DatabaseConfig.builder().type("postgresql").host("127.0.0.1").port(5432).database("dmp_test")
                .username("postgres").password("").build();
    }

    @BeforeAll
    static void createTables() throws Exception {
        List<DatabaseConfig> maria = List.of(mariadb());
        service.executeUpdate(QueryType.JDBC_RAW, maria, "DROP TABLE IF EXISTS orders");
        service.executeUpdate(QueryType.JDBC_RAW, maria,
                "CREATE TABLE orders (id INT PRIMARY KEY, customer_id INT, amount INT)");
        service.executeUpdate(QueryType.JDBC_RAW, maria, "INSERT INTO orders VALUES (1, 10, 100), (2, 20, 200), (3, 10, 300)");
        List<DatabaseConfig> pg = List.of(postgres());
        service.executeUpdate(QueryType.JDBC_RAW, pg, "DROP TABLE IF EXISTS customers");
        service.executeUpdate(QueryType.JDBC_RAW, pg, "CREATE TABLE customers (cid INT PRIMARY KEY, cname VARCHAR(20))");
        service.executeUpdate(QueryType.JDBC_RAW, pg, "INSERT INTO customers VALUES (10, 'alice'), (20, 'bob')");
    }

    @Test
    void rawQueryReturnsLabelMapsInColumnOrder() throws Exception {
        List<Map<String, Object>> rows = service.executeQuery(QueryType.JDBC_RAW, List.of(mariadb()),
                "SELECT amount AS total, id FROM orders WHERE customer_id = 10 ORDER BY id");
        assertEquals(2, rows.size());
        assertEquals(List.of("total", "id"), new ArrayList<>(rows.get(0).keySet()));
        assertEquals(300, ((Number) rows.get(1).get("total")).intValue());
    }

    @Test
    void rawUpdateAndDdlReturnAffectedRows() throws Exception {
        List<DatabaseConfig> maria = List.of(mariadb());
        service.executeUpdate(QueryType.JDBC_RAW, maria, "CREATE TABLE IF NOT EXISTS ddl_probe (id INT)");
        assertEquals(0, service.executeUpdate(QueryType.JDBC_RAW, maria, "ALTER TABLE ddl_probe ADD COLUMN name VARCHAR(10)"));
        assertEquals(2, service.executeUpdate(QueryType.JDBC_RAW, maria, "INSERT INTO ddl_probe VALUES (1, 'a'), (2, 'b')"));
        assertEquals(0, service.executeUpdate(QueryType.JDBC_RAW, maria, "DROP TABLE ddl_probe"));
    }

    @Test
    void calciteJoinsTablesOfTwoDatabases() throws Exception {
        List<DatabaseConfig> configs = List.of(mariadb(), postgres());
        CalciteQueryExecutor naming = new CalciteQueryExecutor(configs);
        assertEquals("mysql_127_0_0_1_dmp_test", naming.getDsName(mariadb()));
        String sql = "SELECT o.id, c.cname FROM " + naming.getDsName(mariadb()) + ".orders o JOIN "
                + naming.getDsName(postgres()) + ".customers c ON o.customer_id = c.cid WHERE o.amount > 150 ORDER BY o.id";
        List<Map<String, Object>> rows = service.executeQuery(QueryType.CALCITE_FEDERATED, configs, sql);
        assertEquals(2, rows.size());
        assertEquals("bob", rows.get(0).get("cname"));
        assertEquals("alice", rows.get(1).get("cname"));
    }

    @Test
    void testConnectionTellsReachableFromUnreachable() {
        assertTrue(service.testConnection(QueryType.JDBC_RAW, List.of(postgres())));
        assertTrue(service.testConnection(QueryType.CALCITE_FEDERATED, List.of(mariadb(), postgres())));
        DatabaseConfig closedPort = mariadb();
        closedPort.setPort(1);
        assertFalse(service.testConnection(QueryType.JDBC_RAW, List.of(closedPort)));
        assertFalse(service.testConnection(QueryType.CALCITE_FEDERATED, List.of(closedPort)));
    }

    @Test
    void refusalsCarryTheLocalizedMessage() {
        DatabaseConfig unknown = mariadb();
        unknown.setType("Sybase");
        Exception e = assertThrows(Exception.class,
                () -> service.executeQuery(QueryType.JDBC_RAW, List.of(unknown), "SELECT 1"));
        assertEquals("执行JDBC_RAW查询失败: 执行JDBC查询失败: 不支持的数据库类型: Sybase", e.getMessage());

        e = assertThrows(Exception.class,
                () -> service.executeUpdate(QueryType.JDBC_RAW, Collections.emptyList(), "DELETE FROM orders"));
        assertTrue(e.getMessage().endsWith("执行JDBC查询失败: 未找到数据源配置"), e.getMessage());
    }
}
