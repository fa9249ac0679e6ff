package com.drarenor.dmp.utils;

import com.drarenor.dmp.constant.ImpalaUtilConstants;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.CommonConfigurationKeysPublic;

public class HadoopUtil {

    /**
     * 设置后所有环境都写到该 WebHDFS 地址(如 webhdfs://127.0.0.1:9870),不设置则用 webHDFSConf 中环境的地址
     */
    public static final String WEBHDFS_URL_PROPERTY = "dmp.webhdfs.url";

    /**
     * 环境对应的 HDFS 配置(文件系统为该环境的 WebHDFS 地址)
     *
     * @param env 环境
     * @return Configuration
     */
    public static Configuration getHdfsConfiguration(String env) {
        Configuration conf = new Configuration();
        // The property is read on every call and overrides the per-environment address for all
        // environments. The test sets it to reach its in-process cluster.
        conf.set(CommonConfigurationKeysPublic.FS_DEFAULT_NAME_KEY,
                System.getProperty(WEBHDFS_URL_PROPERTY, ImpalaUtilConstants.webHDFSConf.get(env)));
        return conf;
    }
}
