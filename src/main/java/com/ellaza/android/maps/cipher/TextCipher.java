/*
 * Encrypts text in 8-byte blocks with a BlockCipher built from one fixed key. Each cipher byte is
 * written as two letters, so encode produces plain text that is twice the padded length. decode
 * reverses the letter mapping, decrypts each block, and strips the space padding.
 */
package com.ellaza.android.maps.cipher;

/**
 * 提供 加/解密接口。
 */
public class TextCipher {

	/**
	 * encode and decode both build their BlockCipher from this one value.
	 */
	private static long getKey() {
		return 123231312L;
	}

	public static String decode(String cipherText) {
		BlockCipher bc = new BlockCipher(getKey());
		byte[] sourceBuff = cipherText.getBytes();
		String s = "";
		// 每16个字符还原为8个字节
		for (int i = 0; i < sourceBuff.length / 16; i++) {
			byte[] part = new byte[8];
			for (int j = 0; j <= 7; j++) {
				// Reverses encode's letter mapping: the first char minus 65 gives the high nibble
				// times 16, and the second char minus 97 gives the low nibble; e.g. "Dm" gives
				// 3*16 + 12 = 60 = 0x3C, and "Md" gives (byte)192 + 3 = -61 = 0xC3.
				byte b1 = (byte) ((byte) (sourceBuff[i * 16 + j * 2] - 65) * 16);
				byte b2 = (byte) (sourceBuff[i * 16 + j * 2 + 1] - 97);
				byte b3 = (byte) (b1 + b2);
				part[j] = b3;
			}
			long plain = bc.bytesToLong(part);
			byte[] plainbytes = new byte[8];
			bc.longToBytes(bc.decrypt(plain), plainbytes);
			String ps = new String(plainbytes);
			s += ps;
		}
		// trim removes encode's space padding, but it also removes any leading or trailing
		// whitespace of the original text.
		return s.trim();
	}

	public static String encode(String plainText) {
		BlockCipher bc = new BlockCipher(getKey());
		byte[] plainBuff = plainText.getBytes();
		int plen = plainBuff.length;
		// Rounds up to a multiple of 8: 13 bytes gives 13 + 3 = 16, and 16 gives 16 + 0. Empty
		// input gives zero blocks and an empty result.
		int padlen = plen + (8 - (plen % 8)) % 8;

		// 以空格补齐到8的倍数
		byte[] padBuff = new byte[padlen];
		for (int i = 0; i < padlen; i++) {
			if (i <= plen - 1) {
				padBuff[i] = plainBuff[i];
			} else {
				padBuff[i] = (byte) 0x20;
			}
		}

		String s = "";
		for (int i = 0; i < padlen / 8; i++) {
			// 每次截取8个字节
			byte[] part = new byte[8];
			for (int j = 0; j <= 7; j++) {
				part[j] = padBuff[i * 8 + j];
			}

			long plain = bc.bytesToLong(part);
			byte[] cipherbytes = new byte[8];
			bc.longToBytes(bc.encrypt(plain), cipherbytes);

			byte[] plainbytes = new byte[16];
			for (int k = 0; k < 8; k++) {
				// The high nibble becomes 65+n ('A'..'P') and the low nibble 97+n ('a'..'p'); e.g.
				// 0x3C becomes "Dm". The char cast and mask keep the nibbles right for negative
				// bytes.
				plainbytes[k * 2] = (byte) (((int) ((char) cipherbytes[k] & 0xF0) >> 4) + 65);
				plainbytes[k * 2 + 1] = (byte) (((int) ((char) cipherbytes[k] & 0x0F)) + 97);
			}
			String ps = new String(plainbytes);
			s = s + ps;
		}
		return s;
	}
}
