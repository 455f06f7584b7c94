/*
 * Builds the diagram type names once, at class load: the WDConstants strategic analysis types,
 * then Flowchart. supportedInVP checks a name against them.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDConstants;

import java.util.ArrayList;
import java.util.List;

public class WebDiagramSupport {

	public static final String[] VP_SUPPORTED_DIAGRAMS = getSupportedDiagramType();
	
	private static final String[] getSupportedDiagramType(){
		List<String> result = new ArrayList<String>();
		for(String each:WDConstants.STRATEGIC_ANALYSIS_DIAGRAMS){
			result.add(each);
		}
		result.add("Flowchart");
		
		return result.toArray(new String[result.size()]);
	}
	
	public static final boolean supportedInVP(String type){
		for(String each:VP_SUPPORTED_DIAGRAMS){
			// The match is exact and case-sensitive, so "flowchart" returns false.
			if(each.equals(type)){
				return true;
			}
		}
		return false;
	}
}
