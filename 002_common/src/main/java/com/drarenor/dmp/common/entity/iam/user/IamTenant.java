/*
 * Holds one tenant record; Lombok generates accessors, equals, hashCode, a builder and both
 * constructors, so it can be built fluently or created empty and filled by setters.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台拿取租户返回结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamTenant {
    private Long sid;
    private String id;
    private String name;
    private String customerId;
    private String imageUrl;
    private String comeFrom;
    private String description;
    private String hash;
    private Long sourceTenantSid;
    private Integer enterpriseType;

    // 是否开启
    private Boolean isOpen;

    // 是否已审核
    private Integer isConfirm;

    // 是否是企业
    private Boolean isEnterprise;

    // 是否是经销商
    private Boolean isDealer;

    // 是否生效数字化服務管理伺服器
    private Boolean isEoc;

    private String queue;

    // 分組ID
    private String teamId;

}
