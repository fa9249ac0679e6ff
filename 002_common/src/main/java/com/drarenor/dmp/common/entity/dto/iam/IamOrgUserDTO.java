/*
 * Lombok data holder that carries one organization identifier, created through the builder or
 * either constructor.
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
public class IamOrgUserDTO {
    /**
     * 组织部门
     */
    private String orgSid;
}
