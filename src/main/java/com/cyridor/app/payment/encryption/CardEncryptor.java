/*
 * Turns one card field into Base64 RSA ciphertext under a public key given as Base64 text of its
 * X.509 form.
 */
package com.cyridor.app.payment.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts card data with RSA under the gateway's public key (Base64 of its X.509 form); only the
 * holder of the private key reads it back.
 */
final class CardEncryptor {
	private final String publicKey;

	CardEncryptor(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * Returns the ciphertext in Base64; a key that is not an RSA public key throws
	 * IllegalStateException.
	 */
	final String encrypt(String text) {
		try {
			// The key is decoded and parsed again on every call; nothing is kept between fields.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 padding makes the output differ each time for the same text and caps the
			// input at the key's byte size minus 11, e.g. 245 bytes for a 2048-bit key. Longer
			// text throws and surfaces as IllegalStateException. NO_WRAP keeps the result on one
			// line.
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
