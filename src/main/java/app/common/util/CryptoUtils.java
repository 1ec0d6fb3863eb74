/*
 * AES in CBC mode with PKCS5 padding. encrypt turns UTF-8 text into unwrapped Base64 and decrypt
 * reverses it. Both get a fresh Cipher from cipher on every call.
 */
package app.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with a 16-character key and IV, as Base64 text (the remote-config and tracking
 * bodies).
 */
public final class CryptoUtils {

    public static String encrypt(String plain, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key, String iv) throws Exception {
        // A wrong key or IV, or damaged text, usually fails on the padding and throws to the
        // caller.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A 16-character ASCII key gives 16 bytes and AES-128. The IV must come to exactly 16
        // bytes, or init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
