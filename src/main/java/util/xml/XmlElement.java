package util.xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.xml.XmlAttribute;
import core.xml.XmlText;

/**
 * An XML element: a tag name, attributes in the order set, and child nodes (elements and
 * {@link XmlText} nodes). Typed attribute getters answer the given default (or 0 / false / null)
 * where the attribute is absent.
 */
public class XmlElement {

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<XmlElement> children = new ArrayList<>();
	private XmlElement parent;
	/** The DOM element handed out by {@link #getBody()}, not yet taken into this element. */
	private org.w3c.dom.Element body;

	public XmlElement(String name) {
		this.name = name;
	}

	// ---- name

	public String getName() {
		return name;
	}

	public String getTagName() {
		return name;
	}

	public String getQName() {
		return name;
	}

	public XmlElement getParent() {
		return parent;
	}

	// ---- attributes

	public boolean hasAttribute(String key) {
		return attributes.containsKey(key);
	}

	public boolean contains(String key) {
		return attributes.containsKey(key);
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public String getAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value != null ? value : defaultValue;
	}

	public String getAttributeOrDefault(String key, String defaultValue) {
		return getAttribute(key, defaultValue);
	}

	public String getAttributeText(String key) {
		return attributes.get(key);
	}

	public String getString(String key) {
		return attributes.get(key);
	}

	public String getString(String key, String defaultValue) {
		return getAttribute(key, defaultValue);
	}

	public String getOptionalString(String key) {
		return attributes.get(key);
	}

	public String getValue(String key, String defaultValue) {
		return getAttribute(key, defaultValue);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		String value = attributes.get(key);
		return value != null ? Integer.parseInt(value.trim()) : defaultValue;
	}

	public int getIntAttribute(String key) {
		return getInt(key, 0);
	}

	public int getIntAttribute(String key, int defaultValue) {
		return getInt(key, defaultValue);
	}

	public short getShortAttribute(String key) {
		String value = attributes.get(key);
		return value != null ? Short.parseShort(value.trim()) : 0;
	}

	public long getLong(String key) {
		return getLong(key, 0L);
	}

	public long getLong(String key, long defaultValue) {
		String value = attributes.get(key);
		return value != null ? Long.parseLong(value.trim()) : defaultValue;
	}

	public long getLongAttribute(String key) {
		return getLong(key, 0L);
	}

	public long getLongAttribute(String key, long defaultValue) {
		return getLong(key, defaultValue);
	}

	public float getFloat(String key) {
		return getFloat(key, 0f);
	}

	public float getFloat(String key, float defaultValue) {
		String value = attributes.get(key);
		return value != null ? Float.parseFloat(value.trim()) : defaultValue;
	}

	public float getFloatAttribute(String key) {
		return getFloat(key, 0f);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = attributes.get(key);
		return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}

	public boolean getBooleanAttribute(String key) {
		return getBoolean(key, false);
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}

	/** A date attribute (written as milliseconds), or null. */
	public Date getDate(String key) {
		String value = attributes.get(key);
		return value != null ? new Date(Long.parseLong(value.trim())) : null;
	}

	/** The first character of the attribute; 0 where it is absent or empty. */
	public char getCharAttribute(String key) {
		String value = attributes.get(key);
		return value != null && value.length() > 0 ? value.charAt(0) : 0;
	}

	/** Sets the attribute to the value's text (a date as its milliseconds); a null value removes it. */
	public XmlElement setAttribute(String key, Object value) {
		if (value == null) {
			attributes.remove(key);
		} else if (value instanceof Date) {
			attributes.put(key, String.valueOf(((Date) value).getTime()));
		} else {
			attributes.put(key, String.valueOf(value));
		}
		return this;
	}

	public XmlElement set(String key, Object value) {
		return setAttribute(key, value);
	}

	public XmlElement setString(String key, String value) {
		return setAttribute(key, value);
	}

	public XmlElement setProperty(String key, Object value) {
		return setAttribute(key, value);
	}

	public XmlElement setInt(String key, int value) {
		return setAttribute(key, value);
	}

	public XmlElement setInteger(String key, int value) {
		return setAttribute(key, value);
	}

	public XmlElement setIntAttribute(String key, int value) {
		return setAttribute(key, value);
	}

	public XmlElement setNumberAttribute(String key, int value) {
		return setAttribute(key, value);
	}

	public XmlElement setLong(String key, long value) {
		return setAttribute(key, value);
	}

	public XmlElement setFloat(String key, float value) {
		return setAttribute(key, value);
	}

	public XmlElement setBoolean(String key, boolean value) {
		return setAttribute(key, value);
	}

	/** Sets the attribute; a null value is left out when {@code omitNull}, else written as empty. */
	public XmlElement setNullable(String key, Object value, boolean omitNull) {
		if (value == null && !omitNull) {
			return setAttribute(key, "");
		}
		return setAttribute(key, value);
	}

	public void removeAttribute(String key) {
		attributes.remove(key);
	}

	public Iterator<XmlAttribute> getAttributes() {
		takeBody();
		List<XmlAttribute> list = new ArrayList<>();
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			list.add(new XmlAttribute(e.getKey(), e.getValue()));
		}
		return list.iterator();
	}

	// ---- children

	/** Appends a new child element with the tag and answers it. */
	public XmlElement addChild(String tag) {
		return addChild(new XmlElement(tag));
	}

	public XmlElement addChild(XmlElement child) {
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		child.parent = this;
		children.add(child);
		return child;
	}

	public XmlElement addElement(String tag) {
		return addChild(tag);
	}

	public XmlElement child(String tag) {
		return addChild(tag);
	}

	public void removeChild(XmlElement child) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public boolean hasChildren() {
		takeBody();
		return !children.isEmpty();
	}

	public int getChildCount() {
		return children.size();
	}

	/** The child node at the index (an element or a text node); null past the end. */
	public XmlElement getChild(int index) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	public XmlElement getChildAt(int index) {
		return getChild(index);
	}

	/** The first child element with the tag, or null. */
	public XmlElement getChild(String tag) {
		return findChild(tag, 0);
	}

	/** The index-th child element with the tag (counting from 0), or null. */
	public XmlElement findChild(String tag, int index) {
		int n = 0;
		for (XmlElement c : children) {
			if (tag.equals(c.name) && n++ == index) {
				return c;
			}
		}
		return null;
	}

	public XmlElement getChild(String tag, int index) {
		return findChild(tag, index);
	}

	public XmlElement getChildElement(String tag, int index) {
		return findChild(tag, index);
	}

	public boolean hasChild(String tag) {
		return findChild(tag, 0) != null;
	}

	public int countChildren(String tag) {
		int n = 0;
		for (XmlElement c : children) {
			if (tag.equals(c.name)) {
				n++;
			}
		}
		return n;
	}

	public int getChildCount(String tag) {
		return countChildren(tag);
	}

	/** The text of the first child element with the tag, or null. */
	public String getChildText(String tag) {
		XmlElement c = findChild(tag, 0);
		return c != null ? c.getText() : null;
	}

	/** All child nodes. */
	public Iterator<XmlElement> children() {
		takeBody();
		return new ArrayList<>(children).iterator();
	}

	public Iterator<XmlElement> getChildren() {
		return children();
	}

	public Iterator<XmlElement> childIterator() {
		return children();
	}

	/** The child elements with the tag, in order. */
	public Iterator<XmlElement> getChildren(String tag) {
		List<XmlElement> list = new ArrayList<>();
		for (XmlElement c : children) {
			if (tag.equals(c.name)) {
				list.add(c);
			}
		}
		return list.iterator();
	}

	public Iterator<XmlElement> childIterator(String tag) {
		return getChildren(tag);
	}

	public Iterator<XmlElement> childrenIterator(String tag) {
		return getChildren(tag);
	}

	public Iterator<XmlElement> childrenNamed(String tag) {
		return getChildren(tag);
	}

	public Iterator<XmlElement> elementIterator(String tag) {
		return getChildren(tag);
	}

	public Iterator<XmlElement> iterate(String tag) {
		return getChildren(tag);
	}

	public Iterator<XmlElement> getElements(String tag) {
		return getChildren(tag);
	}

	public Iterator<XmlElement> findChildren(String tag) {
		return getChildren(tag);
	}

	// ---- text

	/** The text of the element: its text nodes joined; null where it has none. */
	public String getText() {
		StringBuilder text = null;
		for (XmlElement c : children) {
			if (c instanceof XmlText) {
				(text == null ? text = new StringBuilder() : text).append(c.getValue());
			}
		}
		return text != null ? text.toString() : null;
	}

	/** The attribute's text, as {@link #setString} writes it and {@link #contains} finds it. */
	public String getText(String key) {
		return attributes.get(key);
	}

	public String getValue() {
		return getText();
	}

	public boolean hasText() {
		String text = getText();
		return text != null && text.length() > 0;
	}

	/** Replaces the element's text nodes by one holding the text. */
	public void setText(String text) {
		children.removeIf(c -> c instanceof XmlText);
		if (text != null) {
			addChild(new XmlText(text));
		}
	}

	/** The index-th text node, or null. */
	public XmlText getTextNode(int index) {
		int n = 0;
		for (XmlElement c : children) {
			if (c instanceof XmlText && n++ == index) {
				return (XmlText) c;
			}
		}
		return null;
	}

	// ---- DOM body

	/**
	 * A DOM element standing for this one, for code that writes org.w3c.dom: the attributes and
	 * child nodes written into it become this element's when the element is next read or written.
	 */
	public org.w3c.dom.Element getBody() {
		takeBody();
		try {
			body = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement(name);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		return body;
	}

	private void takeBody() {
		if (body != null) {
			org.w3c.dom.Element b = body;
			body = null;
			copy(b, this);
		}
	}

	private static void copy(org.w3c.dom.Element from, XmlElement to) {
		org.w3c.dom.NamedNodeMap atts = from.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			to.setAttribute(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
		}
		for (org.w3c.dom.Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				copy((org.w3c.dom.Element) n, to.addChild(n.getNodeName()));
			} else if (n instanceof org.w3c.dom.Text) {
				to.addChild(new XmlText(n.getNodeValue()));
			}
		}
	}

}
