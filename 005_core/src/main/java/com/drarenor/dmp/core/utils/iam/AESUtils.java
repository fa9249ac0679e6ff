/*
 * Encrypts UTF-8 text with AES in ECB mode with PKCS5 padding and returns Base64 ciphertext; ECB
 * takes no IV, so init needs only the key.
 */
package com.drarenor.dmp.core.utils.iam;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES 工具（AES/ECB/PKCS5Padding，密钥为16/24/32字节的字符串）
 */
public class AESUtils {

    private AESUtils() {
    }

    /**
     * AES 加密，返回 Base64 密文
     */
    public static String aesEncryptByBase64(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used directly, so their length must be 16, 24 or 32, or init
        // throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // PKCS5 padding rounds the ciphertext up to whole 16-byte blocks before Base64 encoding.
        return Base64.encodeBase64String(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
