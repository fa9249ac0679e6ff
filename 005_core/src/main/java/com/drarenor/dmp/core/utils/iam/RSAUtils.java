/*
 * RSA encryption with a Base64 X.509 public key and decryption with a Base64 PKCS#8 private key.
 * Both paths feed data through one shared chunk loop, because PKCS#1 padding limits each RSA
 * operation to one block. Encryption takes chunks of modulus bytes minus 11 and emits full
 * modulus-sized blocks. Decryption must therefore read in modulus-sized blocks with the matching
 * key size. Encryption returns Base64, while decryption takes and returns raw bytes.
 */
package com.drarenor.dmp.core.utils.iam;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA 工具（RSA/ECB/PKCS1Padding，按块加解密：明文块=密钥字节数-11，密文块=密钥字节数）
 */
public class RSAUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    private RSAUtils() {
    }

    /**
     * 用 Base64 公钥（X.509）加密，返回 Base64 密文
     */
    public static String encryptByPublicKey(String data, String base64PublicKey) throws Exception {
        Key publicKey = KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(base64PublicKey)));
        // For a 2048-bit key: 2048/8 = 256 bytes, minus 11 bytes of PKCS#1 padding, gives 245-byte
        // plaintext chunks.
        int blockSize = ((RSAKey) publicKey).getModulus().bitLength() / 8 - 11;
        return Base64.encodeBase64String(doFinalInBlocks(Cipher.ENCRYPT_MODE, publicKey,
                data.getBytes(StandardCharsets.UTF_8), blockSize));
    }

    /**
     * 用 Base64 私钥（PKCS#8）解密
     */
    public static byte[] decryptByPrivateKey(byte[] data, String base64PrivateKey) throws Exception {
        Key privateKey = KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(base64PrivateKey)));
        // Each ciphertext block is the full modulus length, e.g. 256 bytes for a 2048-bit key, so
        // the input length should be a multiple of that.
        int blockSize = ((RSAKey) privateKey).getModulus().bitLength() / 8;
        return doFinalInBlocks(Cipher.DECRYPT_MODE, privateKey, data, blockSize);
    }

    private static byte[] doFinalInBlocks(int mode, Key key, byte[] data, int blockSize) throws Exception {
        // A fresh Cipher per call keeps concurrent callers from sharing cipher state.
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each doFinal resets the cipher, so it can be reused per chunk. With 600 bytes at 245:
        // chunks of 245, 245 and 110 give three 256-byte blocks, 768 bytes in all. Empty input
        // skips the loop and yields an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
