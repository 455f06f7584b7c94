package lib.xmlparser;

/** A text that is not well-formed XML, with the parser's reason. */
public class XmlParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlParseException(String message) {
		super(message);
	}
}
