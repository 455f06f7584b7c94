package lib.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 (the standard alphabet, with padding); decoding skips line breaks and other white space. */
public final class Base64Codec {

	private Base64Codec() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	public static byte[] decode(byte[] text) {
		return decode(new String(text, StandardCharsets.ISO_8859_1));
	}
}
