/*
 * Lombok login form carrying username, plain password, a client public key and optional tenant and
 * user sids.
 */
package com.drarenor.dmp.core.entity.model.common;

import lombok.Data;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 登录表单
 */
@Data
public class LoginDTO {

    private String userName;

    private String userPassword;

    private String clientEncryptPublicKey;

    private Long tenantSId;

    private Long userSId;

    /**
     * 密码的MD5（十六进制小写）
     */
    public String getMd5UserPassword() {
        // Being a bean getter, this is also seen as a derived md5UserPassword property by
        // bean-based serializers; the result is 32 lowercase hex characters.
        return DigestUtils.md5Hex(userPassword);
    }
}
