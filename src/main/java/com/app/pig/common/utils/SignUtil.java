/*
 * Signs request parameters: they are serialised to JSON with FastJsonUtil, the UTF-8 bytes are
 * encrypted with AES/ECB/PKCS5Padding under the class key, and the result is written as upper-case
 * hex. A matching private path reverses these steps, turning hex back into bytes, then decrypting,
 * then decoding UTF-8.
 */
package com.app.pig.common.utils;

import com.app.library.http.params.PostParams;
import com.app.library.utils.FastJsonUtil;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
    /**
     * AES accepts only a 16, 24 or 32-byte key; any other length makes cipher.init throw, and
     * postSign then returns an empty string.
     */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final String ALGORITHM_PROVIDER = "AES/ECB/PKCS5Padding";
    private static final String ALGORITHM = "AES";


    /**
     * map is not null-checked here, whereas the PostParams overload returns null for null params.
     */
    public static String postSign(Map<String, Object> map) {
        String json = FastJsonUtil.toJson(map);
        return getHexStr(json, AES_KEY.getBytes());
    }

    public static String postSign(PostParams params) {
        if (params == null) return null;
        String json = FastJsonUtil.toJson(params.map);
        return getHexStr(json, AES_KEY.getBytes());
    }

    private static String getHexStr(String json, byte[] key) {
        return parseByte2HexStr(encrypt(json, key));
    }

    /**
     * 加密
     *
     * @param srcStr
     * @param key
     * @return
     */
    private static byte[] encrypt(String srcStr, byte[] key) {
        // Starts as an empty array so that any failure yields zero bytes, which parseByte2HexStr
        // turns into "".
        byte[] bRet = new byte[0];
        try {
            Key secretKeySpec = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM_PROVIDER);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // PKCS5 padding rounds up to whole 16-byte blocks and adds a full block when the input
            // is already aligned: 20 bytes of JSON give 32 bytes, 16 also give 32, and 32 bytes
            // print as 64 hex characters.
            bRet = cipher.doFinal(srcStr.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * 解密
     *
     * @param encryptedStr
     * @param secretKey
     * @return
     * @throws Exception
     */
    private static String getSrcStr(String encryptedStr, byte[] secretKey) throws Exception {
        return new String(decrypt(encryptedStr, secretKey), StandardCharsets.UTF_8);
    }

    private static byte[] decrypt(String encryptedStr, byte[] secretKey) throws Exception {
        Key key = new SecretKeySpec(secretKey, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM_PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(parseHexStr2Byte(encryptedStr));
    }

    /**
     * 二进制数据编码为十六进制字符串
     *
     * @param buf
     * @return
     */
    private static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte aBuf : buf) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff" rather than "ffffffff",
            // and 0x0A gives "a", which is padded below to "0A".
            String hex = Integer.toHexString(aBuf & 0xFF);
            if (hex.length() == 1) hex = '0' + hex;
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 将十六进制字符串转换为二进制数据
     *
     * @param hexStr
     * @return
     */
    private static byte[] parseHexStr2Byte(String hexStr) {
        // An empty string returns null; an odd length drops the last character, and a non-hex
        // digit throws NumberFormatException.
        if (hexStr.length() < 1) return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
