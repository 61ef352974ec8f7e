/*
 * Encrypts a string with AES under a fresh random 16-character key and hides that key inside the
 * Base64 result. decrypt reverses this by cutting the key back out of the middle of its input.
 * Both methods use the same default transformation and build the IV the same way, so a string from
 * encrypt decrypts only when the same transformation is given. Any failure, including null or
 * too-short input, is logged as a warning and returned as an empty string instead of an exception.
 */
package app.crypto;

import android.util.Base64;

import app.logging.AppLogger;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCipher {
	/**
	 * Tag passed to AppLogger for the warnings logged when a call fails.
	 */
	private static String logTag = "a";


	public static String decrypt(String stringToDecode, String encodingType) {

		if (encodingType == null||encodingType.isEmpty()) {
			encodingType = "AES/CBC/PKCS5Padding";
		}

		try {

			String text;
			String password;

			// the 16-character key sits in the middle of the encoded string
			password = stringToDecode.substring((stringToDecode.length() - 16) / 2, (stringToDecode.length() - 16) / 2 + 16);
			// Deletes the same 16-character window that was read as the key. For a 40-character
			// input the start is (40 - 16) / 2 = 12, which leaves 24 Base64 characters. Input
			// shorter than 16 characters makes substring throw first, which ends in the
			// empty-string return.
			text = new StringBuilder(stringToDecode).delete((stringToDecode.length() - 16) / 2, (stringToDecode.length() - 16) / 2 + 16).toString();

			if (text.length() == 0) {

				throw new NullPointerException("Please give text");
			}

			if (password.length() == 0) {

				throw new NullPointerException("Please give Password");
			}

			// Every character of a key made by encrypt is ASCII, so UTF-8 gives exactly 16 bytes,
			// an AES-128 key. A key of another byte length fails when the cipher is initialised.
			byte[] raw = password.getBytes("UTF-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			byte[] initPassword = new byte[16];
			Arrays.fill(initPassword, (byte) 0x0);
			IvParameterSpec ivSpec = new IvParameterSpec(initPassword);

			// NO_WRAP matches the flag used in encrypt, so the text has no line breaks to strip.
			byte[] encrypted_bytes = Base64.decode(text, Base64.NO_WRAP);

			Cipher newcipher = Cipher.getInstance(encodingType);

			newcipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

			byte[] decrypted_bytes = newcipher.doFinal(encrypted_bytes);

			return new String(decrypted_bytes);//converting byte to string
		} catch (Exception e) {
			AppLogger.logWarn(logTag, "Exception in decode : " + e.getMessage());

		}

		return "";
	}


	public static String encrypt(String text, String encodingType) {

		if (encodingType == null||encodingType.isEmpty()) {
			encodingType = "AES/CBC/PKCS5Padding";
		}

		try {

			SecureRandom random = new SecureRandom();
			int len = 16;
			String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
			StringBuilder sb = new StringBuilder(len);
			// Draws 16 characters uniformly from the 62 digits and letters, so the key always
			// encodes to 16 UTF-8 bytes.
			for (int i = 0; i < len; i++) {
				sb.append(AB.charAt(random.nextInt(AB.length())));
			}
			String password = sb.toString();


			if (password.length() == 0) {
				throw new NullPointerException("Please give Password");
			}

			// A null or empty text ends in the catch block, so the caller gets an empty string.
			if (text == null || text.length() == 0) {
				throw new NullPointerException("Please give text");
			}

			byte[] raw = password.getBytes("UTF-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			byte[] clearText = text.getBytes("UTF-8");

			byte[] initPassword = new byte[16];
			Arrays.fill(initPassword, (byte) 0x0);
			IvParameterSpec ivSpec = new IvParameterSpec(initPassword);

			Cipher cipher = Cipher.getInstance(encodingType);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

			// Padded Base64 always has a length that is a multiple of 4, so length / 2 is exact.
			// For 24 characters the key goes in at index 12, giving 40 characters, and decrypt
			// computes the same index as (40 - 16) / 2 = 12.
			String encrypted_string = Base64.encodeToString(cipher.doFinal(clearText), Base64.NO_WRAP);
			// the generated key is embedded in the middle of the encoded output
			return encrypted_string.substring(0, encrypted_string.length() / 2) + password + encrypted_string.substring(encrypted_string.length() / 2, encrypted_string.length());

		} catch (Exception e) {

			AppLogger.logWarn(logTag, "Exception in encode : " + e.getMessage());
		}

		return "";

	}
}
