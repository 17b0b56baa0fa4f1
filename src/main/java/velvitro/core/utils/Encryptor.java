/*
 * Encrypts and decrypts text with AES in CBC mode, using a key and an initialization vector given
 * as strings. Both public methods build a new cipher through getCipher, process the whole input in
 * one doFinal call, and convert between UTF-8 bytes and Base64 text. No state is kept between
 * calls. Every cryptographic failure reaches the caller as a TechnicalException; in decrypt,
 * invalid Base64 does too.
 */
package velvitro.core.utils;

import gipse.core.exceptions.TechnicalException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts (the saved database passwords) with AES/CBC/PKCS5Padding.
 * The key and the initialization vector are given as 16-character strings (16 bytes in UTF-8,
 * i.e. AES-128); the cipher text is exchanged as Base64 text.
 */
public final class Encryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String ALGORITHM = "AES";

    private Encryptor() {
    }

    /**
     * Encrypts a text.
     *
     * @param key secret key, 16 characters
     * @param initVector initialization vector, 16 characters
     * @param value text to encrypt; null gives null
     * @return the cipher text encoded in Base64
     * @throws TechnicalException if the key or vector is not usable
     */
    public static String encrypt(String key, String initVector, String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, initVector);
            // PKCS5 padding rounds up to the next 16-byte block. A 6-byte text gives 16 bytes (24
            // Base64 characters), and a 16-byte text gives 32 bytes (44 characters).
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException ex) {
            throw new TechnicalException(ex);
        }
    }

    /**
     * Decrypts a text produced by {@link #encrypt(String, String, String)} with the same key and
     * vector.
     *
     * @param key secret key, 16 characters
     * @param initVector initialization vector, 16 characters
     * @param encrypted cipher text in Base64; null gives null and "" (a missing preference)
     * gives ""
     * @return the text in clear
     * @throws TechnicalException if the text is not valid Base64 or cannot be decrypted with this
     * key and vector
     */
    public static String decrypt(String key, String initVector, String encrypted) {
        if (encrypted == null) {
            return null;
        }
        // This check runs before decoding, so an empty value never reaches the decoder or the
        // cipher.
        if (encrypted.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, initVector);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(encrypted));
            return new String(original, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException ex) {
            throw new TechnicalException(ex);
        }
    }

    /**
     * Builds a cipher initialised for the given mode.
     */
    private static Cipher getCipher(int mode, String key, String initVector) throws GeneralSecurityException {
        // The vector must be 16 bytes and the key 16, 24 or 32 bytes, otherwise init throws a
        // GeneralSecurityException. Non-ASCII characters take several bytes in UTF-8, so a
        // 16-character string can be longer than 16 bytes.
        IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM);
        // A new Cipher per call keeps concurrent callers from sharing one stateful cipher object.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, secretKey, iv);
        return cipher;
    }
}
