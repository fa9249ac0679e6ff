package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 给 前端 组装 IAM 请求 参数的公钥的传递
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IamAesKeyDTO {

	/**
	 * This carries the public key the front end uses to build IAM request parameters.
	 */
	private String clientEncryptPublicKey;
}
