package common.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import base.xmlout.XmlWriter;
import core.xml.XmlParser;
import core.xml.XmlText;
import util.xml.XmlElement;

/** An XML document: its root element. */
public class XmlDocument {

	private XmlElement root;

	public XmlDocument() {
	}

	public XmlDocument(XmlElement root) {
		this.root = root;
	}

	public XmlElement getRoot() {
		return root;
	}

	public XmlElement getRootElement() {
		return root;
	}

	public XmlElement root() {
		return root;
	}

	/** Makes a new root element with the tag (replacing any root) and answers it. */
	public XmlElement addRootElement(String tag) {
		root = new XmlElement(tag);
		return root;
	}

	public XmlElement addRoot(String tag) {
		return addRootElement(tag);
	}

	public XmlElement createRoot(String tag) {
		return addRootElement(tag);
	}

	public XmlElement createRootElement(String tag) {
		return addRootElement(tag);
	}

	public XmlElement createElement(String tag) {
		return addRootElement(tag);
	}

	public XmlElement addElement(String tag) {
		return addRootElement(tag);
	}

	public XmlElement addChild(String tag) {
		return addRootElement(tag);
	}

	public String getAttribute(String key) {
		return root != null ? root.getAttribute(key) : null;
	}

	/** The index-th element with the tag in document order (the root included), or null. */
	public XmlElement findElement(String tag, int index) {
		int[] count = { index };
		return root != null ? find(root, tag, count) : null;
	}

	/** The element at the index in document order: 0 is the root. */
	public XmlElement getElement(int index) {
		int[] count = { index };
		return root != null ? find(root, null, count) : null;
	}

	/** The document's only child is its root: index 0. */
	public XmlElement getChild(int index) {
		return index == 0 ? root : null;
	}

	public XmlElement getChild(String tag, int index) {
		return findElement(tag, index);
	}

	public XmlElement getElement(String tag, int index) {
		return findElement(tag, index);
	}

	private static XmlElement find(XmlElement e, String tag, int[] count) {
		if ((tag == null ? !(e instanceof XmlText) : tag.equals(e.getName())) && count[0]-- == 0) {
			return e;
		}
		for (Iterator<XmlElement> it = e.children(); it.hasNext();) {
			XmlElement found = find(it.next(), tag, count);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Replaces the content by the parsed XML text; false where it does not parse. */
	public boolean parse(String xml) {
		XmlDocument parsed = new XmlParser().parseString(xml);
		if (parsed == null) {
			return false;
		}
		root = parsed.root;
		return true;
	}

	public void write(Writer out) throws IOException {
		new XmlWriter().write(this, out);
		out.flush();
	}

	/** Writes the document as UTF-8; the stream is left open. */
	public void write(OutputStream out) throws IOException {
		write(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	public void dispose() {
		root = null;
	}
}
