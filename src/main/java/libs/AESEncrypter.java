/*
 * Encrypts text to Base64 and decrypts Base64 back to text with AES in CBC mode with PKCS5
 * padding, using a key and IV fixed in the class. The tests decrypt server replies and browser
 * link parameters with it.
 */
package libs;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*-------------------------------------------------------------------------
 @ Summary : AES 암호화 / 복호화 (암호문은 Base64)
 ---------------------------------------------------------------------------*/
public class AESEncrypter {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String URI_ENCODE = "UTF-8";
	private static final byte[] KEY = "APPs.PushClient!".getBytes();
	private static final byte[] IV = "APPs.Mobile.IV16".getBytes();

	public String encrypt(String text) throws Exception {
		// The text is encoded as UTF-8 before encryption, and the Base64 output has no line
		// breaks.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(URI_ENCODE)), Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		// DEFAULT decoding also accepts wrapped input. A wrong key or IV, or damaged text, makes
		// doFinal throw, and the exception reaches the caller.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)), URI_ENCODE);
	}

	/**
	 * Builds a fresh Cipher on every call, so encrypt and decrypt share no cipher state.
	 */
	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
