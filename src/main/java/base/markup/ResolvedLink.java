package base.markup;

/** What a marker resolved to: the text or link written in its place. */
public class ResolvedLink {
	public final String value;

	public ResolvedLink(String value) {
		this.value = value;
	}
}
