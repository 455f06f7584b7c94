/*
 * Enumerates the link kinds written into the metadata JSON, each carrying its serialized string
 * value.
 */
package app.metadata;

public enum LinkType {
	modelRef("modelRef"),
	modelRefs("modelRefs"),
	relationships("relationships"),
	parent("parent"),
	children("children"),
	;
	
	public final String value;
	
	private LinkType(String value) {
		this.value=value;
	}
	
	/**
	 * Exact, case-sensitive match on value; unknown or null input yields null.
	 */
	public static LinkType fromValue(String linkType) {
		for (LinkType l: LinkType.values()) {
			if (l.value.equals(linkType)) {
				return l;
			}
		}
		return null;
	}
}
