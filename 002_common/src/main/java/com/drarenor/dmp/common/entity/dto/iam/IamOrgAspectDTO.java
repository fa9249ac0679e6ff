package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 组织阶层对象
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class IamOrgAspectDTO {
    /**
     * 组织阶层类型ID
     */
    private String catalogId;
    /**
     * 组织阶层ID
     */
    private String id;
    /**
     * 组织阶层SID
     */
    private String sid;
    /**
     * 组织阶层类型SID
     */
    private String catalogSid;

}
