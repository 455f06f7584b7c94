package core.model;

/**
 * Stand-in for a capture of the modelling engine, which this program does not hold: the four parts
 * of a capture found by a {@link CaptureQuery}. It holds what the query found; the engine's capture
 * data is not read from any project file.
 */
public class CaptureSnapshot {
	private final Object[] parts;

	CaptureSnapshot(Object... parts) {
		this.parts = parts;
	}

	private Object part(int i) { return i < parts.length ? parts[i] : null; }

	public Object getFirst() { return part(0); }
	public Object getSecond() { return part(1); }
	public Object getThird() { return part(2); }
	public Object getFourth() { return part(3); }
}
