/*
 * Lombok data holder that pairs a tenant's numeric sid with its string id.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class IamTenantDTO {

    private Long tenantSid;

    private String tenantId;
}
