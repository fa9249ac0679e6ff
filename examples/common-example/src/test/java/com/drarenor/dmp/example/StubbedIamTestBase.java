package com.drarenor.dmp.example;

import com.drarenor.dmp.common.entity.dto.iam.IamLoginDTO;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.stub.DsApiStub;
import com.drarenor.dmp.stub.IamStub;

import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The example's Spring context (Feign, Redis at 127.0.0.1:6379) against the IAM and scheduler API
 * stand-ins, started once on free ports. Users of the stand-in's directory sign in with "<id>-pass".
 */
@SpringBootTest(classes = CommonExampleApplication.class, properties = "example.run=false")
abstract class StubbedIamTestBase {

    static final IamStub IAM;
    static final DsApiStub DS;
    private static final int IAM_PORT;
    private static final int DS_PORT;

    static {
        try {
            Properties paths = IamStub.defaultPaths();
            IAM = new IamStub(paths, IamStub.class.getResourceAsStream("/iam-stub-data.json"));
            IAM_PORT = IAM.start(0);
            DS = new DsApiStub(paths.getProperty("dolphinscheduler.api.dmp-invoke-api.save"));
            DS_PORT = DS.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) {
        registry.add("iam.feign.url", () -> "http://127.0.0.1:" + IAM_PORT);
        registry.add("spring.cloud.discovery.client.simple.instances.ds-api-service[0].uri", () -> "http://127.0.0.1:" + DS_PORT);
    }

    @Autowired
    IamBusinessService iam;

    static String hash(String userId) {
        return DigestUtils.md5Hex(userId + "-pass");
    }

    /** login with the caller's hash: the user's token becomes the thread's IAM user context */
    IamLoginUser signIn(String userId) {
        return iam.login(IamLoginDTO.builder().userId(userId).passwordHash(hash(userId)).build());
    }
}
