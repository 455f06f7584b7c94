package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.TWProject;

public class StoryMapStructureHelper {

	/**
	 * Gets story map project structure mode of a TWProject object;
	 * an unspecified structure (-1) is treated as 0.
	 */
	public static short getStoryMapStructure(TWProject p) {
		// -1 means no structure chosen yet.
		short structure = p.getUserStoryMapStructure();
		if (structure == -1)
			structure = 0;
		return structure;
	}
	
	/**
	 * True only for the raw value -1, which getStoryMapStructure reports as 0.
	 */
	public static boolean isUnspecified(TWProject p) {
		return p.getUserStoryMapStructure() == -1;
	}

}
