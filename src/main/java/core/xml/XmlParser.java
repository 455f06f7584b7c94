package core.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import base.xmlout.XmlWriter;
import common.xml.XmlDocument;
import util.xml.XmlElement;

/**
 * Reads XML into {@link XmlDocument}s and keeps the last one read or made (at first an empty
 * one), for writing it out.
 * A text that does not parse gives null (in strict mode it throws); the reason is kept in {@link #getErrors()}. Text between
 * elements that is only white space is dropped.
 */
public class XmlParser {

	private XmlDocument document = new XmlDocument();
	private String errors;
	private boolean strict;

	/** In strict mode a text that does not parse throws IllegalArgumentException instead of giving null. */
	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public XmlDocument parse(String xml) {
		return parse(new InputSource(new StringReader(xml)));
	}

	public XmlDocument parseString(String xml) {
		return parse(xml);
	}

	public XmlDocument parse(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return parse(in);
		} catch (IOException e) {
			return fail(e);
		}
	}

	public XmlDocument parseFile(File file) {
		return parse(file);
	}

	public XmlDocument load(File file) {
		return parse(file);
	}

	/** Reads the rest of the stream; the stream is left open (it may be an archive's entry). */
	public XmlDocument parse(InputStream in) {
		return parse(new InputSource(new FilterInputStream(in) {
			@Override
			public void close() {
			}
		}));
	}

	public XmlDocument parseStream(InputStream in) {
		return parse(in);
	}

	public XmlDocument parse(byte[] bytes) {
		return parse(new ByteArrayInputStream(bytes));
	}

	/** Parses the XML text and answers its document (to start a document from a literal). */
	public XmlDocument createRoot(String xml) {
		return parse(xml);
	}

	/** Starts a new, empty document. */
	public XmlDocument newDocument() {
		document = new XmlDocument();
		errors = null;
		return document;
	}

	public XmlDocument createRoot() {
		return newDocument();
	}

	public XmlDocument createDocument() {
		return newDocument();
	}

	public XmlDocument getDocument() {
		return document;
	}

	/**
	 * The document's root element; while the document is empty, the document itself, whose child
	 * its caller adds becomes the root element.
	 */
	public XmlElement getRoot() {
		if (document.getRoot() != null)
			return document.getRoot();
		return new XmlElement(null) {
			@Override
			public XmlElement addChild(String tag) {
				return document.addRootElement(tag);
			}
		};
	}

	/** Why the last parse failed, or null. */
	public String getErrors() {
		return errors;
	}

	public String toXml(boolean indent) {
		StringWriter out = new StringWriter();
		try {
			write(out, indent);
		} catch (IOException e) {
			throw new IllegalStateException(e); // a StringWriter does not fail
		}
		return out.toString();
	}

	public void write(OutputStream out) throws IOException {
		write(new OutputStreamWriter(out, StandardCharsets.UTF_8), false);
	}

	/** Writes the document to the file; a failure to write is thrown as an {@link UncheckedIOException}. */
	public void save(File file, boolean indent) {
		try (Writer out = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8)) {
			write(out, indent);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		save(file, false);
	}

	private void write(Writer out, boolean indent) throws IOException {
		new XmlWriter(indent).write(document, out);
	}

	/** Drops the document for a new, empty one. */
	public void reset() {
		document = new XmlDocument();
		errors = null;
	}

	public void close() {
		reset();
	}

	public void dispose() {
		reset();
	}

	public void release() {
		reset();
	}

	public void finish() {
		reset();
	}

	private XmlDocument parse(InputSource source) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser sax = factory.newSAXParser();
			Builder builder = new Builder();
			sax.parse(source, builder);
			document = new XmlDocument(builder.root);
			errors = null;
			return document;
		} catch (SAXException | IOException | ParserConfigurationException e) {
			return fail(e);
		}
	}

	private XmlDocument fail(Exception e) {
		document = new XmlDocument();
		errors = e.toString();
		if (strict) {
			throw new IllegalArgumentException(errors, e);
		}
		return null;
	}

	private static final class Builder extends DefaultHandler {
		XmlElement root;
		private XmlElement current;
		private final StringBuilder text = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			flushText();
			XmlElement e = new XmlElement(qName);
			for (int i = 0; i < atts.getLength(); i++) {
				e.setAttribute(atts.getQName(i), atts.getValue(i));
			}
			if (current == null) {
				root = e;
			} else {
				current.addChild(e);
			}
			current = e;
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			flushText();
			current = current.getParent();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		private void flushText() {
			if (current != null && text.toString().trim().length() > 0) {
				current.addChild(new XmlText(text.toString()));
			}
			text.setLength(0);
		}
	}
}
