package app.link;

/**
 * Stand-in for the modelling engine's set of links held by a table cell: the linked items (model
 * elements, diagrams or other link targets).
 */
public class LinkSet {
	public final Object[] items;

	public LinkSet(Object[] items) {
		this.items = items;
	}
}
