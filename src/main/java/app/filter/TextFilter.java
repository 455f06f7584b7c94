package app.filter;

/**
 * Rewrites the text typed into a search before it becomes the pattern of the filter that shrinks
 * the searched component to the matching elements (see layout.store.Searchable#getTextFilter).
 */
public interface TextFilter {

	/** The pattern text the typed text stands for. */
	String format(String text);
}
