/*
 * Holds shared lookup constants keyed by plain strings: environment names, JDBC driver class names
 * per engine, Hive column-type names mapped to TypeInfo objects, and WebHDFS endpoints per
 * environment. HiveTableWriteUtil resolves each column type by exact, case-sensitive key in the
 * type map, and parses decimal(p,s) itself.
 */
package com.drarenor.dmp.constant;

import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;

public interface ImpalaUtilConstants {

    // 环境常量
    String TEST_DEV = "test_dev";
    String PROD_HW = "prod_hw";
    String TEST_HW = "test_hw";
    String PROD_AZURE = "prod_azure";

    // 数据库驱动
    String IMPALA = "impala";
    String HIVE = "hive";
    /**
     * Keyed by the IMPALA and HIVE names above; any other engine name gets null from get.
     */
    Map<String, String> JDBC_DRIVER_MAP = new HashMap<String, String>() {
        {
            put(IMPALA, "com.cloudera.impala.jdbc41.Driver");
            put(HIVE, "org.apache.hive.jdbc.HiveDriver");
        }
    };

    // Hive支持的文件数据类型(目前只支持基础部分数据类型)
    Map<String, TypeInfo> hivePrimitiveTypeInfoMap = new HashMap<String, TypeInfo>() {
        {
            put("void", TypeInfoFactory.voidTypeInfo);
            put("boolean", TypeInfoFactory.booleanTypeInfo);
            put("int", TypeInfoFactory.intTypeInfo);
            put("long", TypeInfoFactory.longTypeInfo);
            // Aliases share one TypeInfo, so a bigint and a long column are written identically.
            put("bigint", TypeInfoFactory.longTypeInfo);
            put("string", TypeInfoFactory.stringTypeInfo);
            put("char", TypeInfoFactory.charTypeInfo);
            // Only bare names are keys: varchar(20) misses the lookup and the writer rejects it as
            // unsupported.
            put("varchar", TypeInfoFactory.varcharTypeInfo);
            put("float", TypeInfoFactory.floatTypeInfo);
            put("double", TypeInfoFactory.doubleTypeInfo);
            put("byte", TypeInfoFactory.byteTypeInfo);
            put("tinyint", TypeInfoFactory.byteTypeInfo);
            put("short", TypeInfoFactory.shortTypeInfo);
            put("smallint", TypeInfoFactory.shortTypeInfo);
            put("date", TypeInfoFactory.dateTypeInfo);
            put("timestamp", TypeInfoFactory.timestampTypeInfo);
            put("binary", TypeInfoFactory.binaryTypeInfo);
        }
    };

    // webhdfs 地址(按环境)
    Map<String, String> webHDFSConf = new HashMap<String, String>() {
        {
            // Keyed by the environment names above; an unknown env yields null.
            put(TEST_DEV, "webhdfs://172.16.2.204:14000");
            put(PROD_AZURE, "webhdfs://httpfs-one.example:14001");
            put(TEST_HW, "webhdfs://httpfs-two.example:14001");
            put(PROD_HW, "webhdfs://httpfs-three.example:14001");
        }
    };
}
