package com.drarenor.dmp.stub;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Starts the stand-ins of the outside servers 002_common calls: the IAM server ({@link IamStub}) on
 * -Diam.stub.port (default 18080) and the scheduler API's invoke-record endpoint ({@link DsApiStub}) on
 * -Dds.stub.port (default 18081), both on 127.0.0.1. The directory is iam-stub-data.json from the
 * classpath, or the file named by -Diam.stub.data. Paths: iam-stub-paths.properties, each overridable
 * by a system property of the same name (iam.api.*, dolphinscheduler.api.dmp-invoke-api.save).
 */
public class StubMain {

    public static void main(String[] args) throws Exception {
        int iamPort = Integer.getInteger("iam.stub.port", 18080);
        int dsPort = Integer.getInteger("ds.stub.port", 18081);
        String dataFile = System.getProperty("iam.stub.data");
        Properties paths = IamStub.defaultPaths();
        IamStub iam;
        try (InputStream in = dataFile != null ? new FileInputStream(dataFile)
                : StubMain.class.getResourceAsStream("/iam-stub-data.json")) {
            iam = new IamStub(paths, in);
        }
        iamPort = iam.start(iamPort);
        DsApiStub ds = new DsApiStub(paths.getProperty("dolphinscheduler.api.dmp-invoke-api.save"));
        dsPort = ds.start(dsPort);
        System.out.println("IAM stand-in listening on http://127.0.0.1:" + iamPort);
        System.out.println("scheduler API stand-in listening on http://127.0.0.1:" + dsPort + "/dolphinscheduler");
        Thread.currentThread().join();
    }
}
