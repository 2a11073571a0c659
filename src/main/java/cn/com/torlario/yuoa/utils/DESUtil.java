/*
 * Encrypts and decrypts strings with DES under a string key. Ciphertext is carried as single-line
 * Base64 so it can be stored as text.
 */
package cn.com.torlario.yuoa.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {

    public static String encrypt(String data, String key) {
        // NO_WRAP keeps the result on one line; decrypt must use the same flag.
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, data.getBytes()), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) {
        return new String(crypt(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.NO_WRAP)));
    }

    private static byte[] crypt(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            // The key string's bytes become the DES key, so a key shorter than 8 bytes fails here.
            cipher.init(mode, new SecretKeySpec(key.getBytes(), "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A wrong key or corrupt input surfaces as an unchecked exception, not as null.
            throw new RuntimeException(e);
        }
    }
}
