/*
 * Comparator that orders PropertyNode objects by String.compareTo on their display names, and
 * treats a pair as equal when either side is null.
 */
package app.table;

import java.util.Comparator;

class NodeNameComparator implements Comparator {

	NodeNameComparator(PropertyModel paramPropertyModel) {
		this.owner = paramPropertyModel;
	}

	final PropertyModel owner;
	public int compareNodes(PropertyNode paramPropertyNode1, PropertyNode paramPropertyNode2) {
		if ((paramPropertyNode1 == null) || (paramPropertyNode2 == null)) return 0;
		return paramPropertyNode1.getDisplayName().compareTo(paramPropertyNode2.getDisplayName());
	}
	
	/**
	 * Arguments must be PropertyNode or null; anything else throws ClassCastException.
	 */
	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		return compareNodes((PropertyNode)paramObject1, (PropertyNode)paramObject2);
	}
}
