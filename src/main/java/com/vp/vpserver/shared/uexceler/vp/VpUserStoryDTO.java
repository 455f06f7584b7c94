/*
 * Groups a user story's scenarios, storyboards and design diagrams into three lists, each of which
 * may be null.
 */
package com.vp.vpserver.shared.uexceler.vp;

import java.util.List;

public class VpUserStoryDTO implements java.io.Serializable {
	private List<VpScenarioDTO> scenarios;
	private List<VpStoryBoardDTO> storyBoards;
	/**
	 * designs reuses VpDiagramDTO, the same element type as the diagrams list in VpUseCaseDTO.
	 */
	private List<VpDiagramDTO> designs;

	public List<VpScenarioDTO> getScenarios() {
		return scenarios;
	}

	public void setScenarios(List<VpScenarioDTO> scenarios) {
		this.scenarios = scenarios;
	}

	public List<VpStoryBoardDTO> getStoryBoards() {
		return storyBoards;
	}

	public void setStoryBoards(List<VpStoryBoardDTO> storyBoards) {
		this.storyBoards = storyBoards;
	}

	public List<VpDiagramDTO> getDesigns() {
		return designs;
	}

	public void setDesigns(List<VpDiagramDTO> designs) {
		this.designs = designs;
	}
}
