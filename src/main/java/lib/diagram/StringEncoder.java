package lib.diagram;

/**
 * Stand-in: the modelling engine's encoder of a web diagram's body (see DiagramXmlCodec), which is not
 * part of this tree; it refuses, so no diagram is published in the enciphered form.
 */
public final class StringEncoder {

	private StringEncoder() {
	}

	public static String encode(String body) {
		throw new UnsupportedOperationException("The diagram content cipher is not part of this build");
	}
}
