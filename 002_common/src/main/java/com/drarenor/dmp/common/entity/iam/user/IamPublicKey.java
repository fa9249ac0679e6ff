/*
 * Carries a single Base64 RSA public key string.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM RSA 公钥（Base64）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamPublicKey {

    private String publicKey;
}
