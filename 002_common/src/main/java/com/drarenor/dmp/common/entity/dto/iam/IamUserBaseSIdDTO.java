/*
 * Lombok data holder that wraps a list of Long sid values, without a builder.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IamUserBaseSIdDTO {

    private List<Long> sidList;
}
