/*
 * Converts a string to Base64 AES/CBC ciphertext and back. The key is derived from a fixed
 * passphrase, and both directions use the same key and the same IV, so decrypt reverses what
 * encrypt produced.
 */
package com.brisalin.cinemarkecuador.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored password with AES/CBC under the app's built-in key; the result is Base64.
 */
public class AESCrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PASSPHRASE = "com.brisalin.cinemarkecuador";
    private static final byte[] IV = new byte[16];

    public static String encrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A new Cipher is created on every call, so no cipher state is shared between calls.
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(IV));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(IV));
        // Input that is not valid Base64, or that was not produced with this key, fails here with
        // an exception rather than returning text.
        byte[] decrypted = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws Exception {
        // SHA-256 yields 32 bytes, so the key is AES-256; it is recomputed on each call.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
