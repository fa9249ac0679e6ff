/*
 * Checks the JDBC layer from the outside. DatabaseStrategyFactory picks a strategy from the
 * config's type string in any letter case, and each strategy turns host, port, database,
 * credentials and extra properties into its own URL form. The factory and a strategy fail with
 * fixed messages on a missing type, an unknown type or an absent driver. The CalciteConfig tests
 * pin the exact text layout of the model JSON and which connection properties the built values
 * override.
 */
package com.drarenor.dmp.jdbc;

import com.drarenor.dmp.jdbc.config.CalciteConfig;
import com.drarenor.dmp.jdbc.config.DatabaseConfig;
import com.drarenor.dmp.jdbc.factory.DatabaseStrategyFactory;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;
import com.drarenor.dmp.jdbc.strategy.databaseStrategy.MySQLStrategy;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules the jobs rest on: the URL and driver each strategy builds, the factory's refusals,
 * and CalciteConfig's model and connection properties.
 */
class StrategyAndConfigTest {

    private static String url(String type, int port, Map<String, String> props) {
        return url(type, port, "u", "p", props);
    }

    private static String url(String type, int port, String user, String password, Map<String, String> props) {
        // Host and database stay fixed at db.local and sales, so each expected URL differs only by
        // scheme, port, credentials and property suffix.
        DatabaseConfig config = DatabaseConfig.builder().type(type).host("db.local").port(port).database("sales")
                .username(user).password(password).properties(props).build();
        return DatabaseStrategyFactory.createStrategy(config).buildJdbcUrl();
    }

    @Test
    void eachStrategyBuildsItsUrl() {
        // MySQL appends properties after "?" as a query string. With an empty map, as for
        // starrocks, which reuses the mysql scheme, no "?" is added.
        assertEquals("jdbc:mysql://db.local:3306/sales?useSSL=false", url("MySQL", 3306, Map.of("useSSL", "false")));
        assertEquals("jdbc:mysql://db.local:9030/sales", url("starrocks", 9030, Map.of()));
        assertEquals("jdbc:postgresql://db.local:5432/sales", url("postgresql", 5432, Map.of()));
        assertEquals("jdbc:db2://db.local:50000/sales", url("db2", 50000, Map.of()));
        assertEquals("jdbc:hive2://db.local:10000/sales", url("hive", 10000, Map.of()));
        assertEquals("jdbc:oracle:thin:@//db.local:1521/sales", url("oracle", 1521, Map.of()));
        // SQL Server writes the database and each property as semicolon-separated key=value pairs
        // instead of a path and query string.
        assertEquals("jdbc:sqlserver://db.local:1433;databaseName=sales;encrypt=false",
                url("sqlserver", 1433, Map.of("encrypt", "false")));
        // Impala picks its auth mode from the credentials. A null user gives AuthMech=0 with no
        // UID, a user with an empty password gives AuthMech=3 and UID only, and user plus password
        // adds PWD as well.
        assertEquals("jdbc:impala://db.local:21050/sales;AuthMech=0", url("impala", 21050, null, null, Map.of()));
        assertEquals("jdbc:impala://db.local:21050/sales;AuthMech=3;UID=u", url("impala", 21050, "u", "", Map.of()));
        assertEquals("jdbc:impala://db.local:21050/sales;AuthMech=3;UID=u;PWD=p", url("impala", 21050, Map.of()));
    }

    @Test
    void factoryRefusesMissingAndUnknownTypes() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> DatabaseStrategyFactory.createStrategy(new DatabaseConfig()));
        assertEquals("数据库配置或数据库类型不能为空", e.getMessage());
        // An empty type is not treated as missing: it passes the null check and fails the lookup,
        // so the message ends with the empty type name.
        e = assertThrows(IllegalArgumentException.class,
                () -> DatabaseStrategyFactory.createStrategy(DatabaseConfig.builder().type("").build()));
        assertEquals("不支持的数据库类型: ", e.getMessage());
        // "MYSQL" resolving to MySQLStrategy shows that the type lookup ignores case.
        assertInstanceOf(MySQLStrategy.class, DatabaseStrategyFactory.createStrategy(DatabaseConfig.builder().type("MYSQL").build()));
    }

    @Test
    void strategyWithoutItsDriverEndsInDriverError() {
        BaseDatabaseStrategy hive = DatabaseStrategyFactory.createStrategy(
                DatabaseConfig.builder().type("hive").host("127.0.0.1").port(10000).database("default").build());
        // Building the strategy succeeds; the failure only comes when buildJdbcConnection loads
        // the driver class, so this holds only while the Hive driver is not on the test classpath.
        Exception e = assertThrows(Exception.class, hive::buildJdbcConnection);
        assertEquals("找不到数据库驱动: org.apache.hive.jdbc.HiveDriver", e.getMessage());
    }

    @Test
    void modelJsonListsSchemasAndDataSources() throws Exception {
        CalciteConfig config = new CalciteConfig();
        config.getSchemaDefinitions().put("udf", "com.example.UdfSchemaFactory");
        // The password holds a quote and a backslash, so the model JSON must escape both; the
        // Jackson parse below proves the value survives.
        DatabaseConfig mysql = DatabaseConfig.builder().type("mysql").host("h").port(3306).database("d")
                .username("u").password("p\"w\\").properties(Map.of("useSSL", "false")).build();
        config.getDataSources().put("mysql_h_d", mysql);
        config.getOptimizerRules().put("joinCommute", true);
        config.getOptimizerRules().put("mode", "heuristic");

        String json = config.buildModelJson();
        assertTrue(json.contains("\"defaultSchema\": \"ROOT\""), json);
        // Custom schema definitions are written before the data sources, and the exact indentation
        // is part of what is asserted.
        assertTrue(json.contains("\"custom\": \"com.example.UdfSchemaFactory\"\n    },\n    {\n      \"name\": \"mysql_h_d\""), json);
        assertTrue(json.contains("\"jdbcDriver\": \"com.mysql.jdbc.Driver\""), json);
        assertTrue(json.contains("\"jdbcUrl\": \"jdbc:mysql://h:3306/d?useSSL=false\""), json);
        assertTrue(json.contains("\"joinCommute\": true"), json);
        assertTrue(json.contains("\"mode\": \"heuristic\""), json);
        // Index 1, because the udf schema takes index 0.
        assertEquals("p\"w\\", new ObjectMapper().readTree(json).get("schemas").get(1).get("jdbcPassword").asText());

        CalciteConfig empty = new CalciteConfig();
        empty.setDefaultSchema("S");
        // With no schemas the array is still written, as an empty line between the brackets.
        assertTrue(empty.buildModelJson().contains("\"defaultSchema\": \"S\",\n  \"schemas\": [\n\n  ]\n}"));
    }

    @Test
    void connectionPropertiesKeepBuiltValuesOverCustomOnes() {
        CalciteConfig config = new CalciteConfig();
        // timeZone and cacheEnabled collide with built properties but fun does not; the asserts
        // below show that the built values win.
        config.addProperty("timeZone", "Asia/Shanghai");
        config.addProperty("fun", "oracle");
        config.addProperty("cacheEnabled", "custom");
        Properties props = config.buildConnectionProperties();
        assertEquals("inline:" + config.buildModelJson(), props.getProperty("model"));
        assertEquals("UTC", props.getProperty("timeZone"));
        assertEquals("oracle", props.getProperty("fun"));
        assertEquals("true", props.getProperty("cacheEnabled"));
        assertEquals("1000", props.getProperty("cacheMaxSize"));
        assertEquals("JAVA", props.getProperty("lex"));
        assertEquals("UTC", CalciteConfig.builder().build().buildConnectionProperties().getProperty("timeZone"));

        // With cache and validation off, their built keys are not written, so the custom
        // cacheEnabled survives and validate is absent.
        config.setEnableCache(false);
        config.setEnableValidation(false);
        props = config.buildConnectionProperties();
        assertEquals("custom", props.getProperty("cacheEnabled"));
        assertEquals(null, props.getProperty("validate"));
    }
}
