/*
 * Stand-in for the obfuscated text codec a.a.a.a.b.a_2 (its library is not available here; the same job as
 * external.codec.core.util.text.TextCodec). It decodes nothing: the text comes back as it came.
 */
package a.a.a.a.b;

public class a_2 {
	public static String a(String text) {
		return text;
	}
}
