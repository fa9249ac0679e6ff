package com.drarenor.dmp.utils;

import com.drarenor.dmp.constant.ImpalaUtilConstants;
import com.drarenor.dmp.model.HiveTableMeta;
import com.drarenor.dmp.model.TbbSourceBean;
import com.drarenor.dmp.parquet.ParquetDataSchema;
import com.drarenor.dmp.parquet.ParquetDataWrite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hive.common.type.Timestamp;
import org.apache.hadoop.hive.serde2.typeinfo.DecimalTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.parquet.column.ParquetProperties;
import org.apache.parquet.example.data.Group;
import org.apache.parquet.example.data.simple.SimpleGroupFactory;
import org.apache.parquet.hadoop.ParquetFileWriter;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.example.ExampleParquetWriter;
import org.apache.parquet.hadoop.metadata.CompressionCodecName;
import org.apache.parquet.schema.MessageType;

public class HiveTableWriteUtil {

    private static final Logger logger = LogManager.getLogger(HiveTableWriteUtil.class);

    private static final String PARQUET = "parquet";

    private static final String TEXTFILE = "textfile";


    public static TbbSourceBean getSourceData() throws IOException {
        InputStream inputStream = HiveTableWriteUtil.class.getResourceAsStream("/tbb_table_parquet_format.json");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String resourceData = reader.readLine();
            TbbSourceBean tbbSourceBean = GsonUtil.fromJson(resourceData, TbbSourceBean.class);
            return tbbSourceBean;
        }
    }


    public static void main(String[] args) throws Exception {

        TbbSourceBean tbbSourceBean = getSourceData();

        ArrayList<Map<String, Object>> partition = new ArrayList<>();

        doFileLoad(ImpalaUtilConstants.TEST_DEV, "test",
                "tbb_table_parquet_format", partition, tbbSourceBean.getData(), tbbSourceBean.getSchema(), "textfile", "\u0001", true, true);
    }


    /**
     * doFileLoad
     *
     * @param env                  环境
     * @param database             库
     * @param tableName            表名
     * @param partitionList        分区字段[[分区字段,分区字段值]]
     * @param hiveData             数据
     * @param hiveTableMeta        表数据类型
     * @param fileType             写入类型(目前支持 parquet、textfile )
     * @param delimiter            写入内容分隔符(只针对textfile有效,其余模式只以数据json内容为准写入)
     * @param isTruncate           true为删除已存在的HDFS文件数据,False为不删除
     * @param isLastPage           是否是最后一页
     * @throws Exception 异常
     */
    public static void doFileLoad(String env, String database, String tableName, ArrayList<Map<String, Object>>
            partitionList, List<List<Object>> hiveData, List<HiveTableMeta> hiveTableMeta,
                                  String fileType, String delimiter, boolean isTruncate,
                                  boolean isLastPage) throws Exception {
        try {
            if (PARQUET.equals(fileType.toLowerCase())) {
                writeJSONDataWithParquet(env, database, tableName, partitionList, hiveData, hiveTableMeta,
                        isTruncate, isLastPage);
            } else if (TEXTFILE.equals(fileType.toLowerCase())) {
                writeJSONDataWithText(env, database, tableName, partitionList, hiveData, hiveTableMeta, delimiter,
                        isTruncate, isLastPage);
            } else {
                String errLog = "=======>   " + "The file format passed in is: " + fileType + ",Currently, only " +
                        "parquet and textfile are supported";
                logger.error(errLog);
                throw new Exception(errLog);
            }
        } catch (Exception exception) {
            logger.error("doFileLoad Exception1 :", exception);
            exception.printStackTrace();
            throw exception;
        }
    }

    /**
     * write From JSONData To Parquet Format
     *
     * @param env           环境
     * @param database      库名
     * @param tableName     表名
     * @param partitionList 分区
     * @param hiveData      数据
     * @param hiveTableMeta 表数据类型
     * @param isTruncate    true为删除已存在的HDFS文件数据,False为不删除
     * @param isLastPage    是否是最后一页
     */
    public static void writeJSONDataWithParquet(String env, String database, String tableName, ArrayList<Map<String
            , Object>> partitionList, List<List<Object>> hiveData, List<HiveTableMeta> hiveTableMeta,
                                                boolean isTruncate, boolean isLastPage) throws Exception {

        Configuration conf = HadoopUtil.getHdfsConfiguration(env);
        FileSystem fileSystem = FileSystem.get(conf);

        String defaultPath = getHiveTableDefaultPath(fileSystem, database, tableName, partitionList, false);
        String defaultPathTemp = getHiveTableDefaultPath(fileSystem, database, tableName, partitionList, true);

        Path hdfsFilePath = getTableHdfsFilePath(defaultPath, PARQUET);
        Path hdfsFilePathTemp = getTableHdfsFilePath(defaultPathTemp, PARQUET);

        try {
            MessageType messageType = getParquetSchema(hiveTableMeta);
            ExampleParquetWriter.Builder builder = ExampleParquetWriter.builder(hdfsFilePathTemp)
                    .withWriteMode(ParquetFileWriter.Mode.OVERWRITE)
                    .withWriterVersion(ParquetProperties.WriterVersion.PARQUET_1_0)
                    .withCompressionCodec(CompressionCodecName.SNAPPY)
                    .withConf(conf)
                    .withRowGroupSize(1048576)
                    .withType(messageType);

            try (ParquetWriter<Group> writer = builder.build()) {
                SimpleGroupFactory groupFactory = new SimpleGroupFactory(messageType);
                // 开始写入
                for (int i = 0; i < hiveData.size(); i++) {
                    Group group = groupFactory.newGroup();
                    writer.write(jsonArrayConvernParquetGroup(group, hiveData.get(i), hiveTableMeta));
                }
            }
        } catch (Exception e) {
            logger.error("doFileLoad Exception2 :", e);
            throw new Exception("Write parquet file to " + hdfsFilePathTemp.getName() + "Failed, please check " + e.getMessage());
        }
        // Write successfully, move the file to the formal path
        moveFileToTargetPath(fileSystem, isTruncate, hdfsFilePathTemp, hdfsFilePath, defaultPath, defaultPathTemp
                , isLastPage);
    }

    /**
     * write From JSONData To Text Format
     * jsonData自己toString
     *
     * @param env           env
     * @param database      数据库
     * @param tableName     表名
     * @param partitionList 分区字段
     * @param hiveData      数据
     * @param hiveTableMeta 对应表的数据类型
     * @param delimiter     写入内容分隔符
     * @param isTruncate    true为删除已存在的HDFS文件数据,False为不删除
     * @param isLastPage    是否是最后一页
     */
    public static void writeJSONDataWithText(String env, String database, String tableName, ArrayList<Map<String
            , Object>> partitionList, List<List<Object>> hiveData, List<HiveTableMeta> hiveTableMeta,
                                             String delimiter, boolean isTruncate, boolean isLastPage) throws
            Exception {

        Configuration conf = HadoopUtil.getHdfsConfiguration(env);
        FileSystem fileSystem = FileSystem.get(conf);

        String defaultPath = getHiveTableDefaultPath(fileSystem, database, tableName, partitionList, false);
        String defaultPathTemp = getHiveTableDefaultPath(fileSystem, database, tableName, partitionList, true);

        Path hdfsFilePath = getTableHdfsFilePath(defaultPath, TEXTFILE);
        Path hdfsFilePathTemp = getTableHdfsFilePath(defaultPathTemp, TEXTFILE);

        try (FSDataOutputStream outputStream = fileSystem.create(hdfsFilePathTemp)) {
            for (int i = 0; i < hiveData.size(); i++) {
                // null 写成 Hive 文本格式的空值标记 \N
                List<String> colArray = hiveData.get(i).stream().map(o -> o == null ? "\\N" : o.toString()).collect(Collectors.toList());
                if (colArray.size() == hiveTableMeta.size()) {
                    String colValue = String.join(delimiter, colArray) + "\n";
                    outputStream.write(colValue.getBytes());
                } else {
                    logger.warn("Number of data columns:" + colArray.size() +
                            " != Number of columns in the table: " + hiveTableMeta.size());
                }
            }
            outputStream.close();
            moveFileToTargetPath(fileSystem, isTruncate, hdfsFilePathTemp, hdfsFilePath, defaultPath, defaultPathTemp
                    , isLastPage);
        } catch (Exception e) {
            logger.error("doFileLoad Exception3 :", e);
            e.printStackTrace();
            throw new Exception("Write text file to " + hdfsFilePathTemp.getName() + "Failed, please check " + e.getMessage());
        }
    }


    /**
     * delete HDFS file
     * 清除已存在的文件文件
     *
     * @param fileSystem fileSystem
     * @param path       path
     */
    public static void truncateHdfsData(FileSystem fileSystem, Path path) {
        try {
            if (fileSystem.exists(path)) {
                FileStatus[] fileStatuses = fileSystem.listStatus(path);
                for (FileStatus fileStatus : fileStatuses) {
                    // 无分区时临时目录 .dofileload 就在表目录下,其中是待移入的新文件,不能删
                    if (!".dofileload".equals(fileStatus.getPath().getName())) {
                        fileSystem.delete(fileStatus.getPath(), true);
                    }
                }
            }
        } catch (IOException ioException) {
            logger.error("doFileLoad Exception4 :", ioException);
            ioException.printStackTrace();
            throw new RuntimeException("Delete file failed: " + ioException.getMessage());
        }
    }


    /**
     * write successfully, move the file to the formal path
     * 文件写入成功后，将文件移至正式路径 .dofileload目录的文件写入成功后移走
     *
     * @param fileSystem      fileSystem
     * @param isTruncate      Whether to delete the original data, for item true
     * @param hdfsFilePathTemp   hdfsFilePathTemp
     * @param hdfsFilePath    hdfsFilePath
     * @param defaultPath     defaultPath
     * @param defaultPathTemp defaultPathTemp
     * @param isLastPage      isLastPage
     * @throws IOException IOException
     */
    private static void moveFileToTargetPath(FileSystem fileSystem, boolean isTruncate,
                                             Path hdfsFilePathTemp, Path hdfsFilePath, String defaultPath,
                                             String defaultPathTemp, boolean isLastPage) throws IOException {
        try {
            if (isTruncate) {
                Path path = new Path(defaultPath);
                logger.info("Cleaning up: " + path.toUri());
                truncateHdfsData(fileSystem, path);
            }
            if (fileSystem.rename(hdfsFilePathTemp, hdfsFilePath)) {
                if (isLastPage) {
                    logger.info("Data moved to target folder: Successful, delete tmp file path: " + defaultPathTemp);
                    fileSystem.deleteOnExit(new Path(defaultPathTemp));
                } else {
                    logger.info("Data moved to target folder: Successful, isLastPage: " + isLastPage);
                }
            } else {
                throw new IOException("Rename " + hdfsFilePathTemp + " to " + hdfsFilePath + " failed");
            }
        } catch (IOException rE) {
            logger.error("Data move to target folder: " + rE.getMessage());
            throw rE;
        }
    }

    /**
     * obtain the default storage location
     *
     * @param fileSystem    fileSystem
     * @param database      database
     * @param tableName     tableName
     * @param partitionList partitionList
     * @return String
     */
    public static String getHiveTableDefaultPath(FileSystem fileSystem, String database, String tableName,
                                                 ArrayList<Map<String, Object>> partitionList, boolean isTmp) {
        String defaultPath = "";
        try {
            defaultPath = isTmp ?
                    String.format("/user/hive/warehouse/%s.db/%s/.dofileload/", database, tableName) :
                    String.format("/user/hive/warehouse/%s.db/%s/", database, tableName);
            for (int i = 0; i < partitionList.size(); i++) {
                Map<String, Object> partition = partitionList.get(i);
                for (Object key : partition.keySet()) {
                    defaultPath = defaultPath + key + "=" + partition.get(key) + "/";
                }
            }
            if (!fileSystem.exists(new Path(defaultPath))) {
                logger.info("Path does not exist on hdfs, create : " + defaultPath);
                fileSystem.mkdirs(new Path(defaultPath));
            }
        } catch (IOException ioException) {
            logger.error("doFileLoad Exception5 :", ioException);
            ioException.printStackTrace();
            throw new RuntimeException("Create HDFS path: " + defaultPath + "Failed, please check: " + ioException.getMessage());
        }
        return defaultPath;
    }


    /**
     * 生成给定格式的文件名
     *
     * @param defaultPath defaultPath
     * @param fileType    文件类型/ parquet or textFile
     * @return Path
     */
    public static Path getTableHdfsFilePath(String defaultPath, String fileType) {
        long timestamp = System.currentTimeMillis();
        String fileName = DigestUtils.md5Hex(defaultPath) + "_" + timestamp + (PARQUET.equals(fileType) ?
                ".parq" : ".text");
        defaultPath = defaultPath + fileName;
        return new Path(defaultPath);
    }

    /**
     * 获取Parquet Schema
     *
     * @param tableMetaData hive表字段
     * @return MessageType
     * @throws Exception 抛出异常
     */
    public static MessageType getParquetSchema(List<HiveTableMeta> tableMetaData) throws Exception {
        List<String> columnNames = new ArrayList<>();
        List<TypeInfo> columnTypes = new ArrayList<>();
        for (HiveTableMeta hiveTableMeta : tableMetaData) {
            columnNames.add(hiveTableMeta.getColumn_name());
            columnTypes.add(hiveTypeConvernParquetTypeInfo(hiveTableMeta.getColumn_type()));
        }
        MessageType messageType = ParquetDataSchema.convert(columnNames, columnTypes);
        return messageType;
    }

    /**
     * hiveType转换为parquet类型
     * 只支持简单数据类型
     *
     * @param value 类型字符串
     * @return TypeInfo
     * @throws Exception 抛出异常
     */
    private static TypeInfo hiveTypeConvernParquetTypeInfo(String value) throws Exception {
        if (ImpalaUtilConstants.hivePrimitiveTypeInfoMap.containsKey(value)) {
            return ImpalaUtilConstants.hivePrimitiveTypeInfoMap.get(value);
        }
        if (value.startsWith("decimal")) {
            String input = value.replaceAll(" ", "");
            Pattern pattern = Pattern.compile("decimal\\((\\d+),(\\d+)\\)");
            Matcher matcher = pattern.matcher(input.trim());
            if (matcher.find()) {
                int precision = Integer.parseInt(matcher.group(1));
                int scale = Integer.parseInt(matcher.group(2));
                return new DecimalTypeInfo(precision, scale);
            } else {
                throw new Exception("===>  Exception in obtaining decimal type: No matching precision, scale found");
            }
        } else {
            ArrayList<String> supportType = new ArrayList<>(ImpalaUtilConstants.hivePrimitiveTypeInfoMap.keySet());
            supportType.add("decimal");
            throw new Exception("Unsupported data type: " + value + ",Currently only supports: " + supportType);
        }
    }


    /**
     * json Array Convern Parquet Group
     *
     * @param group         group
     * @param hiveData      hiveData
     * @param tableMetaData tableMetaData
     * @return Group
     */
    private static Group jsonArrayConvernParquetGroup(Group group, List<Object> hiveData,
                                                      List<HiveTableMeta> tableMetaData) throws Exception {
        for (int i = 0; i < tableMetaData.size(); i++) {
            String column_name = tableMetaData.get(i).getColumn_name();
            // 比较映射表解析出的类型名(long/short/char/varchar 即 bigint/smallint/char(255)/varchar(65535))
            String column_type = hiveTypeConvernParquetTypeInfo(tableMetaData.get(i).getColumn_type()).getTypeName();
            //如果云端data字段数量和表的schema字段数量不一致,不写入该行的任何字段
            if (hiveData.size() == tableMetaData.size()) {
                if (null != hiveData.get(i) && !"NULL".equals(hiveData.get(i)) && !"null".equals(hiveData.get(i))) {
                    //解析各种字段为ParquetGroup的groupBuiler格式
                    if (TypeInfoFactory.booleanTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.booleanDataWriter(Boolean.parseBoolean(hiveData.get(i).toString())).booleanValue());
                    } else if (TypeInfoFactory.intTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.intWriter(Integer.parseInt(hiveData.get(i).toString())).intValue());
                    } else if (TypeInfoFactory.longTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.longWriter(Long.parseLong(hiveData.get(i).toString())).longValue());
                    } else if (TypeInfoFactory.stringTypeInfo.getTypeName().equals(column_type)
                            || TypeInfoFactory.charTypeInfo.getTypeName().equals(column_type)
                            || TypeInfoFactory.varcharTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.stringWriter(hiveData.get(i).toString()));
                    } else if (TypeInfoFactory.floatTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.floatWriter(Float.parseFloat(hiveData.get(i).toString())).floatValue());
                    } else if (TypeInfoFactory.doubleTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.doubleDataWriter(Double.parseDouble(hiveData.get(i).toString())).doubleValue());
                    } else if (TypeInfoFactory.shortTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.shortDataWriter(Short.parseShort(hiveData.get(i).toString())).intValue());
                    } else if (TypeInfoFactory.byteTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, Byte.parseByte(hiveData.get(i).toString()));
                    } else if (TypeInfoFactory.dateTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.dateWrite(Date.valueOf(hiveData.get(i).toString())).intValue());
                    } else if (TypeInfoFactory.timestampTypeInfo.getTypeName().equals(column_type)) {
                        group.append(column_name, ParquetDataWrite.timestampWrite(Timestamp.valueOf(hiveData.get(i).toString())));
                    } else if (column_type.startsWith("decimal")) {
                        String input = column_type.replaceAll(" ", "");
                        Pattern pattern = Pattern.compile("decimal\\((\\d+),(\\d+)\\)");
                        Matcher matcher = pattern.matcher(input.trim());
                        if (matcher.find()) {
                            int precision = Integer.parseInt(matcher.group(1));
                            int scale = Integer.parseInt(matcher.group(2));
                            group.append(column_name, ParquetDataWrite.decimalWrite(hiveData.get(i).toString(), precision, scale));
                        } else {
                            throw new Exception("===>  Exception in obtaining decimal type: No matching precision, " +
                                    "scale found");
                        }
                    } else {
                        ArrayList<String> supportType = new ArrayList<>(ImpalaUtilConstants.hivePrimitiveTypeInfoMap.keySet());
                        supportType.add("decimal");
                        throw new Exception("===> Unsupported data type: " + column_type + ",Currently only " +
                                "supports:" + supportType);
                    }
                }
            }
        }
        return group;
    }

}
