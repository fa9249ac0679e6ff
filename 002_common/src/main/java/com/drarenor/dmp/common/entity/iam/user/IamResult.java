/*
 * Generic reply wrapper whose data field holds a payload of type T.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 统一返回：code 为 200 表示成功
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamResult<T> {

    private Integer code;

    private T data;
}
