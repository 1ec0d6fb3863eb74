package app.store.util;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 encryptor and decryptor for the business API, keyed by the app secret.
 */
public class AesCipher {

    public Cipher encryptor;
    public Cipher decryptor;

    public AesCipher(Key key) throws Exception {
        encryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
        encryptor.init(Cipher.ENCRYPT_MODE, key);
        decryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
        decryptor.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * A 128-bit key: the secret's first 16 UTF-8 bytes, zero-filled when shorter.
     */
    public static Key toKey(String secret) {
        byte[] key = new byte[16];
        byte[] bytes = secret.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, key, 0, Math.min(bytes.length, key.length));
        return new SecretKeySpec(key, "AES");
    }
}
