package core.diagram;

/**
 * Stand-in for a diagram element with a flag of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class FlaggedElement extends DiagramElement {
	private boolean flagged;

	public boolean isFlagged() { return flagged; }
	public void setFlagged(boolean flagged) { this.flagged = flagged; }
}
