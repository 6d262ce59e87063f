/*
 * Stand-in for the obfuscated byte codec external.codec.core.util.binary.ByteCodec (its library is not available
 * here). Despite its name it encodes: the Base64 text (standard alphabet, padded, no line breaks) of the bytes,
 * which the app reads back with com.nordetia.me.util.Base64.decode.
 */
package external.codec.core.util.binary;

public class ByteCodec {
	public static byte[] decode(byte[] bytes) {
		return android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
	}
}
