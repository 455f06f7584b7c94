package core.diagram;

/**
 * Stand-in for the child list of a diagram element in the modelling engine (not in this tree, not
 * rebuilt): the entries added to it, in order. It reads no project file.
 */
public class ChildList extends java.util.ArrayList<ChildEntry> {
	private static final long serialVersionUID = 1L;
}
