/*
 * Lombok data holder for one role, carrying tenant and role identifiers in numeric and text form,
 * a name, an organization sid and catalog details.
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
public class IamRoles {

    private Long tenantSid;

    private String tenantId;

    private Long sid;

    private String id;

    private String name;

    private Long orgSid;

    private String catalogId;

    private String catalogName;

}
