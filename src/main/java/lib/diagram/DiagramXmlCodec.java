package lib.diagram;

import java.io.IOException;

/**
 * Stand-in: the stored web-diagram codec of the modelling engine's library, which is not part of
 * this tree. parse takes the body out of its vpwebdiagram element; the engine's content cipher is
 * not rebuilt, so a body that is not XML counts as enciphered and decrypt refuses it.
 */
public final class DiagramXmlCodec {

	private static final String OPEN = "<vpwebdiagram>";
	private static final String CLOSE = "</vpwebdiagram>";

	/** A stored diagram split into its body. */
	public static final class Parsed {
		public final String body;

		Parsed(String body) {
			this.body = body;
		}
	}

	private DiagramXmlCodec() {
	}

	public static Parsed parse(String content) {
		String text = content.trim();
		if (text.startsWith(OPEN) && text.endsWith(CLOSE)) {
			text = text.substring(OPEN.length(), text.length() - CLOSE.length());
		}
		return new Parsed(text);
	}

	public static boolean isEncrypted(String body) {
		return !body.trim().startsWith("<");
	}

	public static String decrypt(String content) throws IOException {
		throw new IOException("The diagram content cipher is not part of this build");
	}
}
