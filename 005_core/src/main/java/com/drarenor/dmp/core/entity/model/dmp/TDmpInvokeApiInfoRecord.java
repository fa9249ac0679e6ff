/*
 * Lombok record of one API invocation: the URL called, the app token, the caller's user and tenant
 * sids, and the creator id and time.
 */
package com.drarenor.dmp.core.entity.model.dmp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * DMP调用接口记录
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TDmpInvokeApiInfoRecord {

    private String url;

    private String appToken;

    private Long userSid;

    private String userName;

    private Long tenantSid;

    private Long createId;

    private Date createTime;
}
