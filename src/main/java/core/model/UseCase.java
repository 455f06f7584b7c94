package core.model;

import java.util.Arrays;
import java.util.Iterator;

import core.diagram.DiagramElement;

/**
 * Stand-in for a use case of the modelling engine: its use-case properties (read from the model
 * properties it holds), its requirement list (a RequirementList child) and its sub-diagrams.
 */
public class UseCase extends ProjectEntry {

	public UseCase(String id, String name) {
		super(id, name, "UseCase");
	}

	public String getDiagramId() {
		return getModelPropertyAsString("diagramId");
	}

	public String getRank() {
		return getModelPropertyAsString("rank");
	}

	public String getJustification() {
		return getModelPropertyAsString("justification");
	}

	public String getUserID() {
		return getModelPropertyAsString("userID");
	}

	public String getTestingSetup() {
		return getModelPropertyAsString("testingSetup");
	}

	public String getTestingConfig() {
		return getModelPropertyAsString("testingConfig");
	}

	public boolean isAbstract() {
		return getModelPropertyAsBoolean("abstract");
	}

	public boolean isLeaf() {
		return getModelPropertyAsBoolean("leaf");
	}

	public boolean isRoot() {
		return getModelPropertyAsBoolean("root");
	}

	/** The requirement list; with create, an empty one is added when there is none. */
	public RequirementList getRequirementList(boolean create) {
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof RequirementList) {
				return (RequirementList) child;
			}
		}
		if (!create) {
			return null;
		}
		RequirementList list = new RequirementList(getId() + "_requirements");
		addChild(list);
		return list;
	}

	public RequirementList getRequirements(boolean create) {
		return getRequirementList(create);
	}

	public RequirementList getRequirements() {
		return getRequirementList(false);
	}

	public ElementList getPrimaryActors(boolean create) {
		return actors("PrimaryActors", create);
	}

	public ElementList getSupportingActors(boolean create) {
		return actors("SupportingActors", create);
	}

	private ElementList actors(String type, boolean create) {
		for (ProjectEntry child : toChildrenArray(type)) {
			return (ElementList) child;
		}
		if (!create) {
			return null;
		}
		ElementList list = new ElementList(getId() + "_" + type, type);
		addChild(list);
		return list;
	}

	public FlowOfEventList getFlowOfEvents() {
		return ModelParts.child(this, FlowOfEventList.class);
	}

	public ModelDetails getDetails() {
		return ModelParts.child(this, ModelDetails.class);
	}

	public int subDiagramCount() {
		return toSubDiagramArray().length;
	}

	public Iterator<DiagramElement> subDiagramIterator() {
		return Arrays.asList(toSubDiagramArray()).iterator();
	}
}
