package app.layout;

import java.util.Comparator;

/**
 * Orders objects by descending weight as given by a {@code ToolBarLayout}.
 */
class DockTargetComparator implements Comparator {
	
	/**
	 * Supplies the weights that set the sort order.
	 */
	final ToolBarLayout ranker;

	/**
	 * Creates a comparator backed by the given layout.
	 * 
	 * @param ranker
	 *   {@code ToolBarLayout} providing the weights.
	 */
	DockTargetComparator(ToolBarLayout ranker) {
		this.ranker = ranker;
	}

	@Override
	public int compare(final Object o1, final Object o2) {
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
