package layout.store;

/**
 * An item ordered by its priority, lowest first (see app.sort.PriorityComparator).
 */
public interface PrioritizedItem {
	int getPriority();
}
