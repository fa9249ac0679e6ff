package com.drarenor.dmp.core.entity.model.user;

/**
 * User：仅被远程服务接口引用的传输类型
 */
public class User {
}
