/*
 * Turns internal feature and diagram keys into display names for the web layer, using a fixed map
 * filled once when the class loads; resolve handles both single keys and comma-separated lists.
 */
package app.web;

import java.util.HashMap;
import java.util.Map;

public class DiagramNameResolver {
	/**
	 * Several keys share one display name (javaRoundTrip and ormJava both show "Java"), so a
	 * display name cannot be mapped back to a single key.
	 */
	private static Map<String, String> displayNames = new HashMap<String, String>();
	static {
		displayNames.put("flowOfEvent","Flow of events editor");
		displayNames.put("decisionModelDiagram","Decision Diagram");
		displayNames.put("zachmanDiagram","Zachman Framework");
		displayNames.put("bmmDiagram","Business Motivation Model");
		displayNames.put("archimateDiagram","ArchiMate");
		displayNames.put("userInterfaceDiagram","User interface designer");
		displayNames.put("ormSync","DB Generation & DB/DDL reverse");
		displayNames.put("businessProcessDiagram","BPD");
		displayNames.put("processMapDiagram","process map");
		displayNames.put("epcDiagram","EPC");
		displayNames.put("dataFlowDiagram","DFD");
		displayNames.put("organizationChart","Organization  chart");
		displayNames.put("bpel","BPEL, XPDL, JPDL generation");
		displayNames.put("businessRuleGridDiagram","Management business rule");
		displayNames.put("factTypeDiagram","Fact diagram");
		displayNames.put("brainstorm","Brainstorm");
		displayNames.put("mindMapDiagram","Mind Map");
		displayNames.put("modelQuality","Model quality checker");
		displayNames.put("projectLink","project refernce");
		displayNames.put("visualDiff","visual diff");
		displayNames.put("designPattern","design pattern");
		displayNames.put("nickname","nickname");
		displayNames.put("modelTransitor","Model transitor");
		displayNames.put("profileDiagram","UML profile");
		displayNames.put("animacian","Animation");
		displayNames.put("simulacian","Simulation");
		displayNames.put("matrixDiagram","Matrix");
		displayNames.put("chartDiagram","Customizable Chart");
		displayNames.put("analysisDiagram","Analysis diagram");
		displayNames.put("javaRoundTrip","Java");
		displayNames.put("cppRoundTrip","C++");
		displayNames.put("instantGenerator","All IG");
		displayNames.put("instantReverse","All IR");
		displayNames.put("irJavaSD","Reverse Java to sequence diagram");
		displayNames.put("stateMachineCodeEngineering","state code");
		displayNames.put("ormJava","Java");
		displayNames.put("ormDotNet",".NET");
		displayNames.put("ormPHP","PHP");
		displayNames.put("reportTemplate","Report template designer");
		displayNames.put("reportDiagram","Report diagram");
		displayNames.put("writer","Report writer");
		displayNames.put("projectPublisher","Project publisher");
	}

	/**
	 * Example: "javaRoundTrip, ormPHP,foo" splits and trims to three tokens and becomes "Java,
	 * PHP, foo", with unknown tokens kept as trimmed. Without a comma, the name is looked up
	 * untrimmed and returned unchanged when unknown; null stays null.
	 */
	public static String resolve(String name) {
		if (name != null) {
			if (name.indexOf(',') != -1) {
				StringBuffer buf = null;
				String[] tokens = name.split(",");
				for (String s : tokens) {
					s = s.trim();
					if (displayNames.containsKey(s)) {
						s = displayNames.get(s);
					}
					if (buf == null) {
						buf = new StringBuffer();
					} else {
						buf.append(", ");
					}
					buf.append(s);
				}
				// buf stays null only when split yields no tokens, as for ",", which then gives an
				// empty string.
				return buf == null ? "" : buf.toString();
			} else if (displayNames.containsKey(name))
				return displayNames.get(name);
		}
		return name;
	}
}
