/*
 * Turns single Java values into the objects a Parquet writer stores for each Hive column type,
 * matching the fields ParquetDataSchema declares. Most methods only box or widen. Date, timestamp
 * and decimal do real encoding.
 */
package com.drarenor.dmp.parquet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.util.Arrays;

import org.apache.hadoop.hive.common.type.Timestamp;
import org.apache.parquet.example.data.simple.NanoTime;
import org.apache.parquet.io.api.Binary;

/**
 * 各 Hive 类型的值 -> Parquet 中 Hive 读取的存储形式(与 ParquetDataSchema 的 schema 对应)
 */
public class ParquetDataWrite {

    /**
     * Julian day number of 1970-01-01. It is added to epoch days to get the INT96 day field.
     */
    private static final int JULIAN_DAY_OF_EPOCH = 2440588;

    private static final long SECONDS_PER_DAY = 86400L;

    private static final long NANOS_PER_SECOND = 1_000_000_000L;

    public static Boolean booleanDataWriter(boolean value) {
        return value;
    }

    public static Integer intWriter(int value) {
        return value;
    }

    public static Long longWriter(long value) {
        return value;
    }

    public static Binary stringWriter(String value) {
        return Binary.fromString(value);
    }

    public static Float floatWriter(float value) {
        return value;
    }

    public static Double doubleDataWriter(double value) {
        return value;
    }

    /**
     * smallint 存为 INT32
     */
    public static Integer shortDataWriter(short value) {
        return (int) value;
    }

    /**
     * date 存为 INT32: 距 1970-01-01 的天数
     */
    public static Integer dateWrite(Date date) {
        return (int) date.toLocalDate().toEpochDay();
    }

    /**
     * timestamp 存为 INT96: 8 字节当日纳秒 + 4 字节儒略日(小端)
     */
    public static Binary timestampWrite(Timestamp timestamp) {
        long seconds = timestamp.toEpochSecond();
        // floorDiv and floorMod keep the time of day non-negative before the epoch. For 1969-12-31
        // 23:59:59.5 the seconds are -1, so day -1 gives Julian day 2440587 and nanos 86399*10^9 +
        // 500000000.
        int julianDay = (int) (Math.floorDiv(seconds, SECONDS_PER_DAY) + JULIAN_DAY_OF_EPOCH);
        long nanosOfDay = Math.floorMod(seconds, SECONDS_PER_DAY) * NANOS_PER_SECOND + timestamp.getNanos();
        return new NanoTime(julianDay, nanosOfDay).toBinary();
    }

    /**
     * decimal(p,s) 存为 FIXED_LEN_BYTE_ARRAY: 按 scale 取整后的非标度值,大端补码,按 precision 定长(高位补符号)
     */
    public static Binary decimalWrite(String value, int precision, int scale) {
        // HALF_UP rounds ties away from zero, so -1.005 at scale 2 becomes -1.01. That is unscaled
        // -101, which fits in a single two's-complement byte.
        byte[] unscaled = new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).unscaledValue().toByteArray();
        int length = ParquetDataSchema.decimalByteLength(precision);
        // An unscaled array already at or above the schema width is returned as is, without
        // trimming.
        if (unscaled.length >= length) {
            return Binary.fromConstantByteArray(unscaled);
        }
        byte[] bytes = new byte[length];
        // Left-pads with 0xFF for negative values and 0x00 otherwise, so -101 in a 5-byte field
        // still reads back as -101. 1234.5 at scale 2 gives 123450, which is three bytes plus two
        // zero bytes.
        Arrays.fill(bytes, 0, length - unscaled.length, unscaled[0] < 0 ? (byte) -1 : 0);
        System.arraycopy(unscaled, 0, bytes, length - unscaled.length, unscaled.length);
        return Binary.fromConstantByteArray(bytes);
    }
}
