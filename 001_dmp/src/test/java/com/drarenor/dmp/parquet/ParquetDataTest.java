package com.drarenor.dmp.parquet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.dmp.model.HiveTableMeta;
import com.drarenor.dmp.utils.HiveTableWriteUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.util.List;

import org.apache.hadoop.hive.common.type.Timestamp;
import org.apache.parquet.example.data.simple.NanoTime;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The Parquet layout Hive reads: schema per column type, and the date / timestamp / decimal encodings
 * decoded independently (Parquet's NanoTime, two's complement bytes).
 */
class ParquetDataTest {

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
        HiveTableMeta meta = new HiveTableMeta();
        meta.setColumn_name("c");
        meta.setColumn_type(columnType);
        assertEquals(field, HiveTableWriteUtil.getParquetSchema(List.of(meta)).getType(0).toString());
    }

    @Test
    void schemaRefusesVoid() {
        HiveTableMeta meta = new HiveTableMeta();
        meta.setColumn_name("c");
        meta.setColumn_type("void");
        assertThrows(UnsupportedOperationException.class, () -> HiveTableWriteUtil.getParquetSchema(List.of(meta)));
    }

    @Test
    void dateIsDaysSinceEpoch() {
        assertEquals(0, ParquetDataWrite.dateWrite(Date.valueOf("1970-01-01")));
        assertEquals(-25567, ParquetDataWrite.dateWrite(Date.valueOf("1900-01-01")));
        assertEquals(19782, ParquetDataWrite.dateWrite(Date.valueOf("2024-02-29")));
    }

    @Test
    void timestampIsJulianDayAndNanosOfDayAlsoBeforeEpoch() {
        NanoTime epoch = NanoTime.fromBinary(ParquetDataWrite.timestampWrite(Timestamp.valueOf("1970-01-01 00:00:00")));
        assertEquals(2440588, epoch.getJulianDay());
        assertEquals(0, epoch.getTimeOfDayNanos());
        NanoTime before = NanoTime.fromBinary(ParquetDataWrite.timestampWrite(Timestamp.valueOf("1969-12-31 23:59:59.5")));
        assertEquals(2440587, before.getJulianDay());
        assertEquals(86399_500_000_000L, before.getTimeOfDayNanos());
    }

    @ParameterizedTest
    @CsvSource({
            "1234.5,   10, 2, 5,  1234.50",
            "-1234.5,  10, 2, 5,  -1234.50",
            "-1.005,   9,  2, 4,  -1.01",
            "0.5,      1,  0, 1,  1",
            "99999999999999999999999999999999999999, 38, 0, 16, 99999999999999999999999999999999999999"})
    void decimalIsBigEndianUnscaledSizedForPrecision(String value, int precision, int scale, int length, String expected) {
        byte[] bytes = ParquetDataWrite.decimalWrite(value, precision, scale).getBytes();
        assertEquals(length, bytes.length);
        assertEquals(new BigDecimal(expected), new BigDecimal(new BigInteger(bytes), scale));
    }
}
