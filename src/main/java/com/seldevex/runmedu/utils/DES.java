/*
 * Encrypts and decrypts strings for local storage. The constructor derives an 8-character key from
 * the package name and prepares one encrypting and one decrypting DES cipher, which every later
 * call reuses. encrypt returns Base64 text without line breaks, and decrypt expects exactly that
 * form.
 */
package com.seldevex.runmedu.utils;

import android.util.Base64;

import com.seldevex.runmedu.global.AppFrameApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 本地保存密码用的DES加解密，密钥由应用包名得出
 */
public class DES {

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public DES() throws Exception {
		// Appending eight '0' characters keeps substring(0, 8) from failing on a package name
		// shorter than eight characters, since DESKeySpec needs 8 key bytes.
		String key = (AppFrameApplication.getInstance().getPackageName() + "00000000").substring(0, 8);
		javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	public String encrypt(String str) throws Exception {
		return Base64.encodeToString(encryptCipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public String decrypt(String str) throws Exception {
		// Text that encrypt did not produce under the same key normally fails in doFinal and
		// throws.
		return new String(decryptCipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
	}
}
