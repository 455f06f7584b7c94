package core.diagram;

/**
 * Stand-in for a PortNode element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class PortNode extends FlaggedElement {
}
