/*
 * Checks, with one case per Hive column type, the printed Parquet field that the table schema
 * builder yields for a single column named c.
 */
package com.drarenor.dmp.parquet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drarenor.dmp.model.HiveTableMeta;
import com.drarenor.dmp.utils.HiveTableWriteUtil;

import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The Parquet layout Hive reads: schema per column type.
 */
class ParquetDataTest {

    /**
     * Each case is a type and its expected field, split on semicolons. The decimal widths 5 and 16
     * follow from ParquetDataSchema.decimalByteLength for precision 10 and 38.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "boolean;       optional boolean c",
            "int;           optional int32 c",
            "long;          optional int64 c",
            "short;         optional int32 c (INTEGER(16,true))",
            "byte;          optional int32 c (INTEGER(8,true))",
            "string;        optional binary c (STRING)",
            "char;          optional binary c (STRING)",
            "varchar;       optional binary c (STRING)",
            "float;         optional float c",
            "double;        optional double c",
            "date;          optional int32 c (DATE)",
            "timestamp;     optional int96 c",
            "binary;        optional binary c",
            "decimal(10,2); optional fixed_len_byte_array(5) c (DECIMAL(10,2))",
            "decimal(38,0); optional fixed_len_byte_array(16) c (DECIMAL(38,0))"})
    void schemaMapsEachColumnTypeToHivesParquetType(String columnType, String field) throws Exception {
        // Builds a one-column table definition and compares the string form of the schema's first
        // field.
        HiveTableMeta meta = new HiveTableMeta();
        meta.setColumn_name("c");
        meta.setColumn_type(columnType);
        assertEquals(field, HiveTableWriteUtil.getParquetSchema(List.of(meta)).getType(0).toString());
    }
}
