package lib.xmlparser;

import common.xml.XmlDocument;
import util.xml.XmlElement;

/** Reads an XML text to its root element (through {@link core.xml.XmlParser}). */
public final class XmlParser {

	private XmlParser() {
	}

	/** The root element of the text; a text that does not parse (or has no root) throws. */
	public static XmlElement parse(String xml) throws XmlParseException {
		if (xml == null) {
			throw new XmlParseException("no XML text");
		}
		core.xml.XmlParser parser = new core.xml.XmlParser();
		XmlDocument document = parser.parse(xml);
		if (document == null || document.getRootElement() == null) {
			throw new XmlParseException(parser.getErrors() != null ? parser.getErrors() : "no root element");
		}
		return document.getRootElement();
	}
}
