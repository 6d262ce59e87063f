package com.nordetia.me.util;

/**
 * Decodes standard Base64 ('+' '/', '=' padding optional) into buffer.
 */
final class Base64Decoder extends Base64Coder {

	Base64Decoder(byte[] output) {
		buffer = output;
	}

	/**
	 * Line breaks and spaces are skipped; false on any other character outside the alphabet or a
	 * single sextet left over.
	 */
	boolean process(byte[] input, int len) {
		int bits = 0;
		int count = 0;
		length = 0;
		for (int i = 0; i < len; i++) {
			int c = input[i];
			int value;
			if (c >= 'A' && c <= 'Z')
				value = c - 'A';
			else if (c >= 'a' && c <= 'z')
				value = c - 'a' + 26;
			else if (c >= '0' && c <= '9')
				value = c - '0' + 52;
			else if (c == '+')
				value = 62;
			else if (c == '/')
				value = 63;
			else if (c == '=')
				break;
			else if (c == '\r' || c == '\n' || c == ' ')
				continue;
			else
				return false;
			bits = (bits << 6) | value;
			if (++count == 4) {
				buffer[length++] = (byte) (bits >> 16);
				buffer[length++] = (byte) (bits >> 8);
				buffer[length++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		if (count == 1)
			return false;
		if (count == 2)
			buffer[length++] = (byte) (bits >> 4);
		if (count == 3) {
			buffer[length++] = (byte) (bits >> 10);
			buffer[length++] = (byte) (bits >> 2);
		}
		return true;
	}
}
