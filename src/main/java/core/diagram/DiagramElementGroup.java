package core.diagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The diagrams of one diagram type in a diagram model, in the order they were added.
 */
public class DiagramElementGroup {
	private final String type;
	private final List<DiagramElement> diagrams = new ArrayList<DiagramElement>();

	public DiagramElementGroup(String type) {
		this.type = type;
	}

	public String getType() { return type; }

	void add(DiagramElement diagram) { diagrams.add(diagram); }

	public int size() { return diagrams.size(); }
	public DiagramElement get(int index) { return diagrams.get(index); }
	public Iterator<DiagramElement> diagrams() { return diagrams.iterator(); }
	public DiagramElement[] getDiagrams() { return diagrams.toArray(new DiagramElement[0]); }
	public DiagramElement[] getElements() { return getDiagrams(); }
}
