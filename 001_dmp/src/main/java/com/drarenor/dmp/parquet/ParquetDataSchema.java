/*
 * Builds the Parquet message schema for a table from parallel lists of column names and Hive type
 * infos. convert walks the lists by index and asks convertType for one optional field per column,
 * keeping the list order, then names the message. convertType picks the physical type and any
 * logical annotation for each Hive type. decimalByteLength sizes decimal fields, and
 * ParquetDataWrite calls that same method, so written decimal bytes match the width declared here.
 */
package com.drarenor.dmp.parquet;

import java.math.BigInteger;
import java.util.List;

import org.apache.hadoop.hive.serde2.typeinfo.BaseCharTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.DecimalTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.PrimitiveType.PrimitiveTypeName;
import org.apache.parquet.schema.Type;
import org.apache.parquet.schema.Types;

/**
 * Hive 基础类型 -> Parquet schema(Hive 读 Parquet 时的布局),字段均为 optional
 */
public class ParquetDataSchema {

    private static final String SCHEMA_NAME = "hive_schema";

    public static MessageType convert(List<String> columnNames, List<TypeInfo> columnTypes) {
        Types.MessageTypeBuilder builder = Types.buildMessage();
        // The loop runs over the names only, so columnTypes must hold at least as many entries. A
        // shorter list throws IndexOutOfBoundsException, and any extra types are ignored.
        for (int i = 0; i < columnNames.size(); i++) {
            builder.addField(convertType(columnNames.get(i), columnTypes.get(i)));
        }
        return builder.named(SCHEMA_NAME);
    }

    private static Type convertType(String name, TypeInfo typeInfo) {
        // Decimal is matched by class, not equals, because each precision and scale pair is its
        // own type info. For decimal(10,2) this gives fixed_len_byte_array(5) annotated
        // DECIMAL(10,2).
        if (typeInfo instanceof DecimalTypeInfo) {
            DecimalTypeInfo decimal = (DecimalTypeInfo) typeInfo;
            return Types.optional(PrimitiveTypeName.FIXED_LEN_BYTE_ARRAY)
                    .length(decimalByteLength(decimal.precision()))
                    .as(LogicalTypeAnnotation.decimalType(decimal.scale(), decimal.precision()))
                    .named(name);
        }
        // char(n)/varchar(n) 不论长度都按字符串写
        if (typeInfo.equals(TypeInfoFactory.stringTypeInfo) || typeInfo instanceof BaseCharTypeInfo) {
            return Types.optional(PrimitiveTypeName.BINARY).as(LogicalTypeAnnotation.stringType()).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.booleanTypeInfo)) {
            return Types.optional(PrimitiveTypeName.BOOLEAN).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.intTypeInfo)) {
            return Types.optional(PrimitiveTypeName.INT32).named(name);
        }
        // smallint and tinyint share INT32 storage. The signed 16-bit or 8-bit integer annotation
        // tells readers the narrower range.
        if (typeInfo.equals(TypeInfoFactory.shortTypeInfo)) {
            return Types.optional(PrimitiveTypeName.INT32).as(LogicalTypeAnnotation.intType(16, true)).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.byteTypeInfo)) {
            return Types.optional(PrimitiveTypeName.INT32).as(LogicalTypeAnnotation.intType(8, true)).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.longTypeInfo)) {
            return Types.optional(PrimitiveTypeName.INT64).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.floatTypeInfo)) {
            return Types.optional(PrimitiveTypeName.FLOAT).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.doubleTypeInfo)) {
            return Types.optional(PrimitiveTypeName.DOUBLE).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.dateTypeInfo)) {
            return Types.optional(PrimitiveTypeName.INT32).as(LogicalTypeAnnotation.dateType()).named(name);
        }
        // Timestamps get a bare INT96 with no annotation. ParquetDataWrite.timestampWrite fills
        // its 12 bytes.
        if (typeInfo.equals(TypeInfoFactory.timestampTypeInfo)) {
            return Types.optional(PrimitiveTypeName.INT96).named(name);
        }
        if (typeInfo.equals(TypeInfoFactory.binaryTypeInfo)) {
            return Types.optional(PrimitiveTypeName.BINARY).named(name);
        }
        // Any type not matched above, such as void, ends here, and the message carries the Hive
        // type name.
        throw new UnsupportedOperationException("Unsupported data type for parquet: " + typeInfo.getTypeName());
    }

    /**
     * 能存下 precision 位十进制有符号数的最少字节数
     */
    static int decimalByteLength(int precision) {
        // The magnitude needs bitLength(10^p) bits plus one sign bit, rounded up to whole bytes.
        // Adding 8 before dividing computes ceil((bits+1)/8). For p=10, 10^10 has 34 bits, so
        // (34+8)/8 = 5. For p=38 it has 127 bits, giving 16.
        return (BigInteger.TEN.pow(precision).bitLength() + 8) / 8;
    }
}
