package common.diagram;

/**
 * A piece of text to find in, or put into, stored diagram content (an address, an id).
 */
public class ReplaceToken {
	private final String text;

	public ReplaceToken(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ReplaceToken && ((ReplaceToken) o).text.equals(text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}
}
