package core.diagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.model.DiagramUtils;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.WireframeData;

/**
 * Stand-in for a wireframe diagram of the modelling engine: a diagram whose wireframe states are
 * entries of the project (see core.model.WireframeData).
 */
public class WireframeDiagram extends DiagramElement {

	public WireframeDiagram() {
	}

	public WireframeDiagram(String id, String name) {
		super(id, name, "WireframeDiagram");
	}

	/** The diagram in each of its states: the wireframe states of its project that belong to it. */
	public DiagramUtils.Wireframe[] getStates() {
		List<DiagramUtils.Wireframe> states = new ArrayList<DiagramUtils.Wireframe>();
		DiagramModel model = getDiagramModel();
		ModelRepository repository = model == null || model.getProject() == null ? null : model.getProject().getModelRepository();
		if (repository != null) {
			for (Iterator<ProjectEntry> it = repository.entryIterator(); it.hasNext();) {
				ProjectEntry entry = it.next();
				if (entry instanceof WireframeData && getVpId().equals(((WireframeData) entry).getDiagramVpId())) {
					states.add(DiagramUtils.createWireframe(this, (WireframeData) entry));
				}
			}
		}
		return states.toArray(new DiagramUtils.Wireframe[0]);
	}
}
