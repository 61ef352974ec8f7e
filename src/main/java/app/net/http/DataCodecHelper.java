/*
 * Encrypts strings with AesStringCipher under a caller-supplied key and checks that an encrypted
 * string decrypts back to non-empty text. encodeData uses that check to re-encrypt until the
 * result decrypts.
 */
package app.net.http;

import android.content.Context;

import app.crypto.AesStringCipher;

import app.logging.AppLogger;

/**
 * 
 * Helper class for data encoding and decoding.<br>
 * <br>
 *
 */
public class DataCodecHelper {
	private static DataCodecHelper instance;
	private static String TAG = "b";

	private DataCodecHelper () {

	}

	public static DataCodecHelper getInstance(Context context) {
		if(instance == null) {
			instance = new DataCodecHelper();
		}
		return instance;
	}

	/**
	 * True only when the input is non-null and decrypts without exception to a non-empty string;
	 * any failure is logged and gives false.
	 */
	public boolean isDecodable(String stringData, String key) {
		boolean isValid = false;
		try {
			String data = stringData != null ? AesStringCipher.decrypt(stringData, key) : null;
			if(data != null && data.length() > 0 && !data.equalsIgnoreCase("")) {
				isValid = true;
			}
		}
		catch (Exception e) {
			AppLogger.logError(TAG, "Exception in isDecodableSecurity128 : " + e.getMessage());
		}

		return isValid;
	}

	public String encodeData(String stringData, String key) {
		String input = null;
		try {
			input = AesStringCipher.encrypt(stringData, key);

			// Retry encoding until the result can be decoded again, at most 5 times
			int i = 0;
			// Each failed check re-encrypts. The fifth re-encryption is replaced by null, so the
			// caller gets null when no checked result decrypted.
			while(!isDecodable(input, key)) {
				input = AesStringCipher.encrypt(stringData, key);
				if(++i >= 5) {
					input = null;
					break;
				}
			}
		}
		catch (Exception e) {
			AppLogger.logError(TAG, "Exception in encodeDataSecurity128 : " + e.getMessage());
		}

		return input;
	}
}
