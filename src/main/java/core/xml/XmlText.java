package core.xml;

import util.xml.XmlElement;

/** A text node among the children of an element. */
public class XmlText extends XmlElement {

	private String value;

	public XmlText(String value) {
		super(null);
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getText() {
		return value;
	}

	@Override
	public void setText(String value) {
		this.value = value;
	}
}
