/*
 * Runtime-retained field annotation, so it can be read by reflection, giving a field's audit
 * display name; both mapping arrays default to empty.
 */
package com.drarenor.dmp.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据审计时字段的中文名，keys/values 为取值与其中文含义的对照
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataAuditChineseName {

    String name();

    String[] keys() default {};

    String[] values() default {};
}
