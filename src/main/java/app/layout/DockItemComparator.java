package app.layout;

import java.util.Comparator;

/**
 * Orders objects by descending weight as given by a {@code DockLayoutStrategy}.
 */
class DockItemComparator implements Comparator<Object> {

	/**
	 * Supplies the weights that set the sort order.
	 */
	final DockLayoutStrategy ranker;

	/**
	 * Creates a comparator backed by the given strategy.
	 * 
	 * @param ranker
	 *   {@code DockLayoutStrategy} providing the weights.
	 */
	DockItemComparator(DockLayoutStrategy ranker) {
		this.ranker = ranker;
	}
	
	@Override
	public int compare(Object o1, Object o2) {

		// A higher weight sorts first: weight 5 against weight 2 gives -1.
		int w1 = ranker.getWeight(o1);
		int w2 = ranker.getWeight(o2);
		if (w1 > w2) {
			return -1;
		}
		w1 = ranker.getWeight(o1);
		w2 = ranker.getWeight(o2);
		if (w1 < w2) {
			return 1;
		}
		return 0;
	}
}
