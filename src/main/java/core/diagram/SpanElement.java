package core.diagram;

/**
 * Stand-in for a spanning element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class SpanElement extends FlaggedElement {
	private int span;
	private boolean startOpen;
	private boolean endOpen;

	public int getSpan() { return span; }
	public void setSpan(int span) { this.span = span; }
	public boolean isStartOpen() { return startOpen; }
	public void setStartOpen(boolean startOpen) { this.startOpen = startOpen; }
	public boolean isEndOpen() { return endOpen; }
	public void setEndOpen(boolean endOpen) { this.endOpen = endOpen; }
}
