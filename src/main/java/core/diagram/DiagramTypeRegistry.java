package core.diagram;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The diagram types the server can render, publish and show in its web clients. Wireframes,
 * decision tables and matrices are named by their callers; the rest are the usual modelling types.
 */
public final class DiagramTypeRegistry {
	private static final Set<String> SUPPORTED = new HashSet<String>(Arrays.asList(
			"UseCaseDiagram", "ClassDiagram", "SequenceDiagram", "ActivityDiagram", "StateDiagram",
			"ComponentDiagram", "DeploymentDiagram", "PackageDiagram", "ObjectDiagram",
			"CommunicationDiagram", "InteractionOverviewDiagram", "CompositeStructureDiagram",
			"TimingDiagram", "ProfileDiagram", "RequirementDiagram", "BusinessProcessDiagram",
			"ConversationDiagram", "ChoreographyDiagram", "EntityRelationshipDiagram",
			"DataFlowDiagram", "MindMapDiagram", "Brainstorm", "UserInterfaceDiagram",
			"WireframeDiagram", "MatrixDiagram", "DTBDecisionTableEditorDiagram",
			"UseCaseDescriptionDiagram", "ArchiMateDiagram", "FlowChartDiagram",
			"OrganizationChartDiagram", "CustomerJourneyMapDiagram", "StoryboardDiagram"));

	private DiagramTypeRegistry() {
	}

	public static boolean isSupported(String diagramType) {
		return diagramType != null && SUPPORTED.contains(diagramType);
	}
}
