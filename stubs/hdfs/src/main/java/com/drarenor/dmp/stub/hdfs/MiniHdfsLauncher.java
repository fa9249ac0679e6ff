package com.drarenor.dmp.stub.hdfs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hdfs.MiniDFSCluster;

/**
 * Stand-in for the HDFS (WebHDFS/HttpFS) server of each env in 001_dmp's ImpalaUtilConstants.webHDFSConf:
 * Hadoop's own in-process MiniDFSCluster, a real NameNode and DataNode, serving WebHDFS on the NameNode's
 * HTTP port (args[0], default 9870). Prints its webhdfs:// address, writes its pid to target/hdfs-stub.pid
 * and stays up until stopped.
 * Data lives in target/minidfs and is formatted anew on each start.
 */
public class MiniHdfsLauncher {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9870;
        // the cluster's Jetty needs java.io.tmpdir to exist
        new File(System.getProperty("java.io.tmpdir")).mkdirs();
        MiniDFSCluster cluster = new MiniDFSCluster.Builder(new Configuration(), new File("target/minidfs"))
                .nameNodeHttpPort(port)
                .numDataNodes(1)
                .build();
        cluster.waitActive();
        Runtime.getRuntime().addShutdownHook(new Thread(cluster::shutdown));
        // stop: Ctrl+C, or kill $(cat stubs/hdfs/target/hdfs-stub.pid)
        Files.writeString(Path.of("target/hdfs-stub.pid"), String.valueOf(ProcessHandle.current().pid()));
        System.out.println("webhdfs://localhost:" + cluster.getNameNode().getHttpAddress().getPort());
        Thread.currentThread().join();
    }
}
