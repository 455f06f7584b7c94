package com.vp.vpserver.shared.webdiagram;

/**
 * Constants shared by the web diagram server and client.
 */
public class WDConstants {

	/**
	 * Web diagram types of the strategic analysis group, which the desktop modeler also opens
	 * (WebDiagramSupport adds "Flowchart"). The group is taken from the analysis types the
	 * diagram bundle names (app.publish.FileLibraryContext); no list of it was in the code.
	 */
	public static final String[] STRATEGIC_ANALYSIS_DIAGRAMS = { "AffinityDiagram", "CausalLoopDiagram",
			"DecisionTree", "FaultTreeAnalysis", "InfluenceDiagram", "InterrelationshipDiagram", "ProblemFlowDiagram",
			"TQMDiagram", "ValueStreamMapping" };
}
