/*
 * Turns an XmlDocument or a single XmlElement into XML text, writing each element recursively with
 * its attributes and children. The document form writes an XML declaration, then the root if there
 * is one, then flushes the writer; the String form does the same into a StringWriter. The indent
 * flag, fixed at construction, decides whether newlines and two spaces of padding per depth are
 * added. Text nodes and attribute values pass through escape.
 */
package base.xmlout;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

import common.xml.XmlDocument;
import core.xml.XmlAttribute;
import core.xml.XmlText;
import util.xml.XmlElement;

/** Writes XML documents and elements as text, with an XML declaration; indented if asked. */
public class XmlWriter {

	private final boolean indent;

	public XmlWriter() {
		this(false);
	}

	public XmlWriter(boolean indent) {
		this.indent = indent;
	}

	public void write(XmlDocument doc, Writer out) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (indent) {
			out.write('\n');
		}
		if (doc.getRoot() != null) {
			write(doc.getRoot(), out, 0);
		}
		out.flush();
	}

	public String write(XmlDocument doc) {
		StringWriter out = new StringWriter();
		try {
			write(doc, out);
		} catch (IOException e) {
			throw new IllegalStateException(e); // a StringWriter does not fail
		}
		return out.toString();
	}

	public void write(XmlElement element, Writer out) throws IOException {
		write(element, out, 0);
	}

	private void write(XmlElement e, Writer out, int depth) throws IOException {
		if (e instanceof XmlText) {
			out.write(escape(e.getValue(), false));
			return;
		}
		pad(out, depth);
		out.write('<');
		out.write(e.getName());
		for (Iterator<XmlAttribute> it = e.getAttributes(); it.hasNext();) {
			XmlAttribute a = it.next();
			out.write(' ');
			out.write(a.getName());
			out.write("=\"");
			out.write(escape(a.getValue(), true));
			out.write('"');
		}
		// An element with no children closes itself, as in <br/>.
		if (!e.hasChildren()) {
			out.write("/>");
		} else {
			out.write('>');
			// When getTextNode(0) returns a node, the children are written inline at depth -1, so
			// pad writes nothing and no newlines are added, and the text gains no whitespace.
			boolean textOnly = e.getTextNode(0) != null;
			for (Iterator<XmlElement> it = e.children(); it.hasNext();) {
				XmlElement c = it.next();
				if (indent && !textOnly) {
					out.write('\n');
				}
				write(c, out, textOnly ? -1 : depth + 1);
			}
			if (indent && !textOnly) {
				out.write('\n');
				pad(out, depth);
			}
			out.write("</");
			out.write(e.getName());
			out.write('>');
		}
	}

	private void pad(Writer out, int depth) throws IOException {
		if (indent) {
			for (int i = 0; i < depth; i++) {
				out.write("  ");
			}
		}
	}

	/** Escapes markup characters; in attributes also quotes and line breaks. */
	public static String escape(String s, boolean attribute) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			// Quotes and line breaks become references only in attributes, because values sit
			// inside double quotes and a parser would turn raw breaks there into spaces.
			case '"': b.append(attribute ? "&quot;" : "\""); break;
			case '\n': b.append(attribute ? "&#10;" : "\n"); break;
			case '\r': b.append(attribute ? "&#13;" : "\r"); break;
			case '\t': b.append(attribute ? "&#9;" : "\t"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}
