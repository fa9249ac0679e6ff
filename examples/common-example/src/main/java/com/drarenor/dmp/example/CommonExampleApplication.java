/*
 * Non-web Spring Boot example that scans the common and core libraries and enables their Feign
 * clients. When example.run is true, one CommandLineRunner signs in through IamBusinessService,
 * then looks up a user by name, checks admin status, lists tenants and signs out, printing each
 * result. main closes the context as soon as startup, including the runner, has finished, so the
 * process ends afterwards.
 */
package com.drarenor.dmp.example;

import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.entity.iam.user.IamTenant;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.entity.model.common.LoginDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * 002_common 示例：非Web的Spring Boot应用，启用Feign客户端并扫描库，
 * 经 innerLogin 登录 IAM（stubs/iam 的替身），按名称查用户、查是否管理员、列出租户、登出，并打印每个结果。
 */
@SpringBootApplication(scanBasePackages = {"com.drarenor.dmp.common", "com.drarenor.dmp.core", "com.drarenor.dmp.example"})
@EnableFeignClients(basePackages = "com.drarenor.dmp.common.feign.client")
public class CommonExampleApplication {

    public static void main(String[] args) {
        // SpringApplication.run only returns after every CommandLineRunner has run, so closing the
        // context here ends the example.
        try (ConfigurableApplicationContext ignored = SpringApplication.run(CommonExampleApplication.class, args)) {
            // the runner below has done its work once run returns
        }
    }

    @Bean
    @ConditionalOnProperty(name = "example.run", havingValue = "true")
    public CommandLineRunner signInAndLookUp(IamBusinessService iamBusinessService,
            @Value("${example.user}") String user,
            @Value("${example.password}") String password,
            @Value("${example.lookup-name}") String lookupName) {
        // Sign-in comes first and sign-out last, so every lookup in between runs in the signed-in
        // session.
        return args -> {
            LoginDTO loginDTO = new LoginDTO();
            loginDTO.setUserName(user);
            loginDTO.setUserPassword(password);
            // Only name and password are set; the tenant and user sid fields stay null.
            IamLoginUser loginUser = iamBusinessService.innerLogin(loginDTO);
            System.out.printf("signed in: %s (%s), sid %d, tenant %s (%s), type %s, token %s%n", loginUser.getUserId(),
                    loginUser.getUserName(), loginUser.getSid(), loginUser.getTenantId(), loginUser.getTenantName(),
                    loginUser.getUserType(), loginUser.getToken());

            // An empty Optional prints "none" instead of failing.
            System.out.printf("user found by name '%s': %s%n", lookupName, iamBusinessService.queryUserInfoByName(lookupName)
                    .map(u -> u.getUserId() + " (" + u.getUserName() + "), sid " + u.getSid()).orElse("none"));

            System.out.printf("isAdmin: %s%n", iamBusinessService.isAdmin());

            List<IamTenant> tenants = iamBusinessService.queryTenantInfo();
            System.out.printf("tenants (%d):%n", tenants.size());
            tenants.forEach(t -> System.out.printf("  %s %s (%s)%n", t.getSid(), t.getId(), t.getName()));

            // The token printed here is the one returned by logout, so it can be compared with the
            // token from sign-in.
            IamLoginUser signedOut = iamBusinessService.identityLogout();
            System.out.printf("signed out: %s, token %s%n", signedOut.getUserId(), signedOut.getToken());
        };
    }
}
