/*
 * Decodes cipher text with TextCipher.decode and wraps the plain text in a DecodedPayload.
 */
package com.ellaza.android.maps.cipher;

public class PayloadLoader {
	public static DecodedPayload load(String cipher) throws Exception {
		String p = TextCipher.decode(cipher);
		return new DecodedPayload(p);
	}
}
