package com.drarenor.dmp.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * A plain Spring context with the settings the library reads; Redis comes from spring.redis.host/port
 * (system properties, default 127.0.0.1:6379).
 */
public final class TestContexts {

    private TestContexts() {
    }

    public static AnnotationConfigApplicationContext start(Map<String, Object> overrides,
                                                           Consumer<AnnotationConfigApplicationContext> beans) {
        Map<String, Object> props = new HashMap<>();
        props.put("iam.feign.enable", "true");
        props.put("iam.app-id", "dmp");
        props.put("dmp.env", "dev");
        props.put("dmp.tenant-name-rule.prefix", "p_");
        props.put("dmp.tenant-name-rule.suffix", "_s");
        props.put("dmp.tenant-name-rule.white", "demo");
        props.putAll(overrides);
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        ctx.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", props));
        beans.accept(ctx);
        ctx.refresh();
        return ctx;
    }
}
