package core.diagram;

/**
 * Stand-in for a ranked element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class RankedElement extends FlaggedElement {
	private int rank;

	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
}
