/*
 * Orders objects by ascending PrioritizedItem priority through one shared lazily created instance.
 */
package app.sort;

import java.util.Comparator;

import layout.store.PrioritizedItem;

public class PriorityComparator implements Comparator<Object> {

	private static PriorityComparator instance = null;
	
	protected PriorityComparator() {
	}
	
	public static PriorityComparator getInstance() {
		if (instance == null) {
			instance = new PriorityComparator();
		}
		return instance;
	}
	
	/**
	 * Any other object counts as priority 0; comparing priorities 5 and 2 returns 3, so the item
	 * with 2 sorts first.
	 */
	public int compare(Object o1, Object o2) {
		int p1 = 0;
		if (o1 instanceof PrioritizedItem) {
			PrioritizedItem pi1 = (PrioritizedItem) o1;
			p1 = pi1.getPriority();
		}
		int p2 = 0;
		if (o2 instanceof PrioritizedItem) {
			PrioritizedItem pi2 = (PrioritizedItem) o2;
			p2 = pi2.getPriority();
		}
		
		return p1 - p2;
	}

}
