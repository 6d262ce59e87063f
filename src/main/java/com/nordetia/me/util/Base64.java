package com.nordetia.me.util;

/**
 * Utility class for Base64 decoding.
 */
public class Base64 {
	private Base64() {
	}

	/**
	 * Decode the Base64-encoded data in input and return the data in a new byte
	 * array.
	 *
	 * @param str
	 *            the input String to decode, which is converted to bytes using
	 *            the default charset
	 * @return A byte array containing the decoded data bytes.
	 * @throws IllegalArgumentException
	 *             if the input is not valid Base64 encoded data.
	 */
	public static byte[] decode(String str) {
		byte[] input = str.getBytes();
		int len = input.length;

		// len*3/4 is the upper bound on output: 8 input bytes give at most 6 bytes, fewer with
		// padding.
		Base64Decoder decoder = new Base64Decoder(new byte[len * 3 / 4]);
		if (!decoder.process(input, len)) {
			throw new IllegalArgumentException("bad base-64");
		}
		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.length == decoder.buffer.length) {
			return decoder.buffer;
		}
		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] trimmed = new byte[decoder.length];
		System.arraycopy(decoder.buffer, 0, trimmed, 0, decoder.length);
		return trimmed;
	}
}
