/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text.
 */
package com.meltezo.edu.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AESUtils {
    //加密模式
    private static final String CipherMode = "AES/CBC/PKCS5Padding";
    /**
     * AES加密
     *
     * @param inputText 输入的数据
     */
    public static String encryptAES(String inputText, String key) throws Exception {
        byte[] inputBytes = inputText.getBytes("UTF-8");
        // The key's default-charset bytes serve as both the AES key and the IV, and the IV must be
        // one 16-byte block, so any other key length makes init throw.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(key.getBytes());
        Cipher cipher = Cipher.getInstance(CipherMode);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,ivParameterSpec);
        byte[] encryptedBytes = cipher.doFinal(inputBytes);
        // Base64.DEFAULT inserts line breaks into longer output.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * 解密
     */
    public static String decrypt(String key, String encrypted) throws Exception {
        // Decryption uses an IV of block-size zero bytes instead of the key. A bad Base64 string,
        // wrong key length or bad padding is printed and returned as null, so callers must check
        // for null rather than catch.
        try {
            // 转化为字节
            byte[] encryptedBytes = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
            // 获得cipher
            Cipher cipher = Cipher.getInstance(CipherMode);
            // 设置key
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            // 设置iv偏移
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            // 设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            // 解密
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
