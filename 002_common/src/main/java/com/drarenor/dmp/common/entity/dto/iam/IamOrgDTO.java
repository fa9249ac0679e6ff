/*
 * Serializable organization tree node that carries a department's id and name.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class IamOrgDTO implements Serializable {

    @ApiModelProperty("组织部门ID")
    private Long orgDepartmentId;

    @ApiModelProperty("组织部门")
    private String orgDepartment;

    @ApiModelProperty("上级组织id")
    private Long pid;

    /**
     * Nested nodes of the same type, so one object can hold a whole subtree.
     */
    @ApiModelProperty("下级组织")
    private List<IamOrgDTO> children;
}
