package org.dalsatia.Utils;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JavaEncryption {
    /**
     * 加密方法
     *
     * @param plainText 准备加密的明文
     * @param keyString 加密的密钥
     * @return 加密后的密文
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public String encrypt(String plainText, String keyString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        byte[] dataBytes = plainText.getBytes("UTF-8");
        byte[] keyBytes = getKeyBytes(keyString);
        return Base64.encodeToString(encrypt(dataBytes, keyBytes, keyBytes), Base64.DEFAULT);
    }

    /**
     * 使用给定的密钥和偏移加密数据
     *
     * @param plainTextBytes 准备加密的字节数据
     * @param keyBytes       加密的密钥
     * @param ivBytes        偏移
     * @return 字节类型的密文数据
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public byte[] encrypt(byte[] plainTextBytes, byte[] keyBytes, byte[] ivBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(plainTextBytes);
    }

    /**
     * 解密方法
     *
     * @param encrypted    准备解密的密文
     * @param keyString    解密的密钥
     * @return 解密后的明文
     * @throws GeneralSecurityException
     * @throws IOException
     */
    public String decrypt(String encrypted, String keyString) throws GeneralSecurityException, IOException {
        byte[] dataBytes = Base64.decode(encrypted, Base64.DEFAULT);
        byte[] keyBytes = getKeyBytes(keyString);

        return new String(decrypt(dataBytes, keyBytes, keyBytes), "UTF-8");
    }

    /**
     * 解密数据
     *
     * @param encryptedData 准备解密的密文
     * @param keyBytes      解密的密钥
     * @param ivBytes       偏移
     * @return 字节类型的数据
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public byte[] decrypt(byte[] encryptedData, byte[] keyBytes, byte[] ivBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(encryptedData);
    }

    /**
     * 获取固定16位长度的字节数组
     *
     * @param keyString 待处理的字符串
     * @return 字节数组
     * @throws UnsupportedEncodingException
     */
    private byte[] getKeyBytes(String keyString) throws UnsupportedEncodingException {

        byte[] keyBytes = new byte[16];
        byte[] src = keyString.getBytes("UTF-8");
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
        return keyBytes;
    }
}
