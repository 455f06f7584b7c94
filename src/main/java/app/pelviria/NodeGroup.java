/*
 * Collects NamedItem children under a mutable name; children sit in a HashSet, so getChildren
 * returns them as a new array in no fixed order.
 */
package app.pelviria;

import java.util.HashSet;
import java.util.Set;

public class NodeGroup {

	private String name;
	private Set<NamedItem> children = new HashSet<NamedItem>();

	public NamedItem[] getChildren() {
		return children.toArray(new NamedItem[children.size()]);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns this so calls can be chained; adding the same instance twice keeps one copy, since
	 * NamedItem keeps identity equality.
	 */
	public NodeGroup addChild(NamedItem node) {
		children.add(node);
		return this;
	}
}
