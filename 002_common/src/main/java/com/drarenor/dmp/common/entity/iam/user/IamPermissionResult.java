/*
 * Lombok data holder that bundles a list of roles with a list of permissions as one result.
 */
package com.drarenor.dmp.common.entity.iam.user;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamPermissionResult {

    private List<IamRoles> roles;

    private List<IamPermissions> permissions;

}
