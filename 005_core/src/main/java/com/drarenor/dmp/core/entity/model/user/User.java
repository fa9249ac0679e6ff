package com.drarenor.dmp.core.entity.model.user;

import lombok.Data;

/**
 * 调度系统用户
 */
@Data
public class User {

    private Integer id;

    private String userName;

    private Integer tenantId;
}
