/*
 * Holds a logged-in user's identity, tenant, token and account flags as a Lombok bean with
 * builder. buildIamUserBase turns it into a UserInfo by copying matching properties and then
 * mapping the numeric keys.
 */
package com.drarenor.dmp.common.entity.iam.user;

import com.drarenor.dmp.core.entity.enums.commons.UserType;
import com.drarenor.dmp.core.entity.model.user.UserInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * user相關資訊
 **/

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamLoginUser {
    /**
     * Numeric key that buildIamUserBase writes into UserInfo's id.
     */
    private Long sid;

    private String userId;

    private String userName;

    /**
     * Numeric tenant key that buildIamUserBase writes into UserInfo's tenantId, in place of the
     * string tenantId.
     */
    private Long tenantSid;

    private String tenantId;

    private String tenantName;

    private String token;

    private String createDate;

    private String modifyDate;

    private UserType userType;

    private Boolean changed;

    private Boolean agreeAgreement;

    private Boolean corpWechat;

    private Integer enterpriseTenantType;

    private String hash;

    private String appId;

    private Boolean shared;

    private Boolean kicked;

    private Long tokenExpiresIn;

    private String identityType;

    private String deviceType;

    private Boolean needVerificationCode;

    private String tokenType;

    private Boolean experience;

    private Boolean isActivated;

    private Boolean isEnterprise;

    private Boolean isConfirm;

    private Boolean isOwner;

    private Boolean isDealer;

    private Boolean isEoc;

    public UserInfo buildIamUserBase(){
        UserInfo userInfo = new UserInfo();
        // Spring copies each readable property to a same-named writable property of assignable
        // type.
        BeanUtils.copyProperties(this,userInfo);
        // These setters run after the copy, so the numeric sids override any copied id or
        // tenantId.
        userInfo.setId(this.sid);
        userInfo.setTenantId(this.tenantSid);
        return userInfo;
    }


}
