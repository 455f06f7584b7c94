package core.xml;

/** One attribute of an {@link util.xml.XmlElement}: its (qualified) name and value. */
public class XmlAttribute {

	private final String name;
	private final String value;

	public XmlAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
