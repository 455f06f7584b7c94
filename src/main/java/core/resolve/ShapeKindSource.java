package core.resolve;

/**
 * Stand-in for what the modelling engine resolves a model reference to: the kind of thing it
 * points at, as a number (0 to 5 are the kinds a published page can show).
 */
public class ShapeKindSource {
	private final int kind;

	public ShapeKindSource(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}
}
