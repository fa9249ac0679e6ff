/*
 * Minimal Lombok user holder with a builder and both constructors.
 */
package com.drarenor.dmp.common.entity.iam.user;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamUserSimple {
    private String userName;

    private Long sid;

    private String userId;


    /**
     * A primitive boolean defaults to false; Lombok names its accessors isAdmin() and setAdmin().
     */
    @ApiModelProperty(value = "是否是管理员", required = false, position = 1, hidden = true)
    private boolean isAdmin;
}
