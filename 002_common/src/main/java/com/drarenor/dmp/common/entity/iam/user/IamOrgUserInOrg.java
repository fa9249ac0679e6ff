/*
 * Lombok-generated mutable data holder linking one user to one organization, with the
 * organization's naming and type, a priority, and the role held there.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamOrgUserInOrg {

    private Long sid;
    private String userId;
    private String userName;
    private Long orgSid;
    private String orgLabel;
    private String orgName;
    private String orgUri;
    private String orgUrn;
    private String orgTypeUri;
    private String orgTypeName;
    private Integer priority;
    /**
     * The role sid is text here, whereas sid and orgSid are Long.
     */
    private String roleSid;
    private String roleId;
    private String roleName;
    private String createBy;
    private String hash;
    private String relationDisabled;

}
