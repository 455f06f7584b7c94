package app.publish;

/**
 * Stand-in: the cipher web diagram content is stored under. Its key is one of the hidden keys of
 * the product, which this build does not decode or hold, so nothing is enciphered or deciphered:
 * both calls refuse, as lib.diagram.DiagramXmlCodec refuses enciphered content.
 */
public final class AesCipher {

	private AesCipher() {
	}

	public static String decrypt(String content) {
		throw new UnsupportedOperationException("The diagram content cipher is not part of this build");
	}

	public static String encrypt(String content) {
		throw new UnsupportedOperationException("The diagram content cipher is not part of this build");
	}
}
