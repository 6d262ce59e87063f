/*
 * Stand-in for the obfuscated text codec external.codec.core.util.text.TextCodec (its library is not available
 * here). It decodes nothing: the text comes back as it came.
 */
package external.codec.core.util.text;

public class TextCodec {
	public static String decode(String text) {
		return text;
	}
}
