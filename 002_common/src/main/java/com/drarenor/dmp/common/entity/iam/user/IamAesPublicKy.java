/*
 * Carries one Base64 string holding an AES key encrypted for the client.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 以客户端公钥加密的 AES 密钥（Base64）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamAesPublicKy {

    private String encryptAesKey;
}
