package app.link;

/** Stand-in for the modelling engine's table cell value made of links (see {@link LinkSet}). */
public class LinkValue {
	private final LinkSet links;

	public LinkValue(LinkSet links) {
		this.links = links;
	}

	public LinkSet links() { return links; }
}
