package com.syveno.android.core.utils;

import android.util.Base64;

import com.syveno.android.core.config.IXConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) with a Base64 X.509 public key. The plain text's UTF-8 bytes go in blocks of
 * (key bytes - 11); the cipher blocks are joined and Base64-encoded on one line.
 */
public class IXRsaBCUtils {

    /** The company's apiPublicKey (or the built-in default while no company is stored). */
    public static String getPublicKey() {
        return IXConfig.getPublicKey();
    }

    public static String encrypt(String publicKey, String plain) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = key.getModulus().bitLength() / 8 - 11;
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encryptParam(String publicKey, String plain) throws Exception {
        return encrypt(publicKey, plain);
    }
}
