/*
 * Holds an IAM user with tenant and converts it into the application's UserInfo.
 */
package com.drarenor.dmp.common.entity.iam.user;

import com.drarenor.dmp.core.entity.model.user.UserInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * IAM 用户（按token查询、按sid查询、租户用户分页中的一项）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamUserByToken {

    private Long sid;

    /**
     * 用户ID（登录账号）
     */
    private String id;

    private String name;

    private Long tenantSid;

    private String tenantId;

    /**
     * 同 IamLoginUser.buildIamUserBase：id 取 sid，租户ID取 tenantSid
     */
    public UserInfo buildIamUserBase() {
        UserInfo userInfo = new UserInfo();
        // Same-named properties are copied first. The explicit setters run afterwards so they win:
        // id becomes sid, userId the login id, userName the name, and tenantId the tenant sid.
        BeanUtils.copyProperties(this, userInfo);
        userInfo.setId(this.sid);
        userInfo.setUserId(this.id);
        userInfo.setUserName(this.name);
        userInfo.setTenantId(this.tenantSid);
        return userInfo;
    }
}
