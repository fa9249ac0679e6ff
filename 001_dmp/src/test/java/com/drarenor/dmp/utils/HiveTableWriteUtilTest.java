package com.drarenor.dmp.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.dmp.constant.ImpalaUtilConstants;
import com.drarenor.dmp.model.HiveTableMeta;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.apache.parquet.example.data.Group;
import org.apache.parquet.example.data.simple.NanoTime;
import org.apache.parquet.hadoop.ParquetReader;
import org.apache.parquet.hadoop.example.GroupReadSupport;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * doFileLoad and the two mains against a real in-process HDFS (MiniDFSCluster), reached over webhdfs://.
 */
class HiveTableWriteUtilTest {

    private static final String WAREHOUSE = "/user/hive/warehouse/";

    private static MiniDFSCluster cluster;

    private static Configuration conf;

    @BeforeAll
    static void startHdfs() throws Exception {
        cluster = new MiniDFSCluster.Builder(new Configuration(), new File("target/minidfs")).numDataNodes(1).build();
        cluster.waitActive();
        System.setProperty(HadoopUtil.WEBHDFS_URL_PROPERTY,
                "webhdfs://localhost:" + cluster.getNameNode().getHttpAddress().getPort());
        conf = HadoopUtil.getHdfsConfiguration(ImpalaUtilConstants.TEST_DEV);
    }

    @AfterAll
    static void stopHdfs() throws Exception {
        FileSystem.closeAll();
        System.clearProperty(HadoopUtil.WEBHDFS_URL_PROPERTY);
        cluster.shutdown();
    }

    @Test
    void parquetWithPartitionsWritesEveryTypeAndSkipsNullsAndWrongLengthRows() throws Exception {
        List<HiveTableMeta> meta = meta("b:boolean", "i:int", "l:bigint", "sh:smallint", "s:string", "c:char",
                "v:varchar", "f:float", "d:double", "dt:date", "ts:timestamp", "dec:decimal(10, 2)", "by:tinyint");
        List<List<Object>> rows = List.of(
                List.of(true, 7, 9000000000L, -3, "你好", "ab", "xyz", 1.5, -2.25, "2024-01-15",
                        "2024-01-15 08:30:00.123456789", "1234.5", -8),
                Arrays.asList(null, "NULL", "null", null, null, null, null, null, null, null, null, "0.01", null),
                List.of(1, 2),
                Arrays.asList(null, null, null, null, null, null, null, null, null, "1969-12-31",
                        "1969-12-31 23:59:59.5", "-1.005", null));

        HiveTableWriteUtil.doFileLoad(ImpalaUtilConstants.TEST_DEV, "t1", "all_types",
                partitions("dt", "2024-01-15", "region", "cn"), rows, meta, "PARQUET", ",", false, false);

        List<Group> groups = readParquet(onlyFile("t1.db/all_types/dt=2024-01-15/region=cn/"));
        assertEquals(4, groups.size());
        Group g = groups.get(0);
        assertTrue(g.getBoolean("b", 0));
        assertEquals(7, g.getInteger("i", 0));
        assertEquals(9000000000L, g.getLong("l", 0));
        assertEquals(-3, g.getInteger("sh", 0));
        assertEquals("你好", g.getString("s", 0));
        assertEquals("ab", g.getString("c", 0));
        assertEquals("xyz", g.getString("v", 0));
        assertEquals(1.5f, g.getFloat("f", 0));
        assertEquals(-2.25, g.getDouble("d", 0));
        assertEquals(19737, g.getInteger("dt", 0));
        NanoTime ts = NanoTime.fromBinary(g.getInt96("ts", 0));
        assertEquals(2440588 + 19737, ts.getJulianDay());
        assertEquals((8 * 3600 + 30 * 60) * 1_000_000_000L + 123456789, ts.getTimeOfDayNanos());
        assertEquals(new BigDecimal("1234.50"), new BigDecimal(new BigInteger(g.getBinary("dec", 0).getBytes()), 2));
        assertEquals(-8, g.getInteger("by", 0));
        assertEquals(List.of("dec"), writtenFields(groups.get(1)));
        assertEquals(List.of(), writtenFields(groups.get(2)));
        Group before = groups.get(3);
        assertEquals(-1, before.getInteger("dt", 0));
        NanoTime beforeTs = NanoTime.fromBinary(before.getInt96("ts", 0));
        assertEquals(2440587, beforeTs.getJulianDay());
        assertEquals(86399_500_000_000L, beforeTs.getTimeOfDayNanos());
        assertEquals(new BigDecimal("-1.01"), new BigDecimal(new BigInteger(before.getBinary("dec", 0).getBytes()), 2));
    }

    @Test
    void textJoinsValuesWithDelimiterWritesNullAsHiveNullAndLeavesOutWrongLengthRows() throws Exception {
        List<List<Object>> rows = List.of(List.of(1, "a", 2.5), List.of(2, "b"), List.of(3, "c", 0), Arrays.asList(4, null, 1));

        HiveTableWriteUtil.doFileLoad(ImpalaUtilConstants.TEST_DEV, "t2", "text",
                partitions("p", "x"), rows, meta("id:int", "name:string", "v:double"), "textfile", "|", false, false);

        assertEquals("1|a|2.5\n3|c|0\n4|\\N|1\n", readText(onlyFile("t2.db/text/p=x/")));
    }

    @Test
    void truncateRemovesEarlierFilesAndLastPageRemovesTempFolderOnClose() throws Exception {
        List<HiveTableMeta> meta = meta("id:int");
        HiveTableWriteUtil.doFileLoad(ImpalaUtilConstants.TEST_DEV, "t3", "trunc", new ArrayList<>(),
                List.of(List.of(1)), meta, "textfile", ",", false, false);
        Thread.sleep(5);
        HiveTableWriteUtil.doFileLoad(ImpalaUtilConstants.TEST_DEV, "t3", "trunc", new ArrayList<>(),
                List.of(List.of(2)), meta, "textfile", ",", true, true);

        assertEquals("2\n", readText(onlyFile("t3.db/trunc/")));
        Path temp = new Path(WAREHOUSE + "t3.db/trunc/.dofileload/");
        assertTrue(FileSystem.get(conf).exists(temp));
        FileSystem.get(conf).close();
        assertFalse(FileSystem.get(conf).exists(temp));
    }

    @Test
    void refusesOtherFileTypesUnknownColumnTypesAndDecimalWithoutPrecision() {
        List<List<Object>> rows = List.of(List.of("1"));
        Exception orc = assertThrows(Exception.class, () -> HiveTableWriteUtil.doFileLoad(
                ImpalaUtilConstants.TEST_DEV, "t4", "r", new ArrayList<>(), rows, meta("a:int"), "orc", ",", false, false));
        assertTrue(orc.getMessage().contains("only parquet and textfile are supported"));
        Exception type = assertThrows(Exception.class, () -> HiveTableWriteUtil.doFileLoad(
                ImpalaUtilConstants.TEST_DEV, "t4", "r", new ArrayList<>(), rows, meta("a:array<int>"), "parquet", ",", false, false));
        assertTrue(type.getMessage().contains("Unsupported data type: array<int>"));
        Exception decimal = assertThrows(Exception.class, () -> HiveTableWriteUtil.doFileLoad(
                ImpalaUtilConstants.TEST_DEV, "t4", "r", new ArrayList<>(), rows, meta("a:decimal"), "parquet", ",", false, false));
        assertTrue(decimal.getMessage().contains("No matching precision, scale found"));
        Exception parquetType = assertThrows(Exception.class, () -> HiveTableWriteUtil.doFileLoad(
                ImpalaUtilConstants.TEST_DEV, "t4", "r", new ArrayList<>(), rows, meta("a:void"), "parquet", ",", false, false));
        assertTrue(parquetType.getMessage().contains("Unsupported data type for parquet: void"));
    }

    @Test
    void hiveTableWriteUtilMainWritesResourceTableAsText() throws Exception {
        HiveTableWriteUtil.main(new String[0]);

        String text = readText(onlyFile("test.db/tbb_table_parquet_format/"));
        assertEquals(3, text.split("\n").length);
        assertTrue(text.startsWith("1\u00019000000001\u0001Alice\u0001"));
    }

    @Test
    void hdfsWriteOnProdHwTestMainWritesResourceTableAsParquetPartition() throws Exception {
        HDFSWriteOnProdHwTest.main(new String[0]);

        List<Group> groups = readParquet(onlyFile("test.db/hdfs_demo2/tenantid=GP30test/athena_lang=zh-cn/"));
        assertEquals(4, groups.size());
        assertEquals("Notebook", groups.get(0).getString("title", 0));
    }

    private static List<HiveTableMeta> meta(String... columns) {
        List<HiveTableMeta> meta = new ArrayList<>();
        for (String column : columns) {
            HiveTableMeta m = new HiveTableMeta();
            m.setColumn_name(column.substring(0, column.indexOf(':')));
            m.setColumn_type(column.substring(column.indexOf(':') + 1));
            meta.add(m);
        }
        return meta;
    }

    private static ArrayList<Map<String, Object>> partitions(String k1, String v1, String k2, String v2) {
        return new ArrayList<>(List.of(Map.of(k1, v1), Map.of(k2, v2)));
    }

    private static ArrayList<Map<String, Object>> partitions(String k, String v) {
        return new ArrayList<>(List.of(Map.of(k, v)));
    }

    private static Path onlyFile(String folder) throws Exception {
        List<Path> files = new ArrayList<>();
        for (FileStatus status : FileSystem.get(conf).listStatus(new Path(WAREHOUSE + folder))) {
            if (status.isFile()) {
                files.add(status.getPath());
            }
        }
        assertEquals(1, files.size(), files.toString());
        return files.get(0);
    }

    private static String readText(Path file) throws Exception {
        try (var in = FileSystem.get(conf).open(file)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    private static List<Group> readParquet(Path file) throws Exception {
        List<Group> groups = new ArrayList<>();
        try (ParquetReader<Group> reader = ParquetReader.builder(new GroupReadSupport(), file).withConf(conf).build()) {
            for (Group g = reader.read(); g != null; g = reader.read()) {
                groups.add(g);
            }
        }
        return groups;
    }

    private static List<String> writtenFields(Group g) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < g.getType().getFieldCount(); i++) {
            if (g.getFieldRepetitionCount(i) > 0) {
                names.add(g.getType().getFieldName(i));
            }
        }
        return names;
    }
}
