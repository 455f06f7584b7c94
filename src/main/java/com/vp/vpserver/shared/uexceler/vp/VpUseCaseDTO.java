/*
 * Gathers the details of one use case: id, rank, justification and supporting actors as strings,
 * key-value details, and lists of requirements, diagrams and references, plus a single test plan.
 * Every list and the test plan are plain references that may be null.
 */
package com.vp.vpserver.shared.uexceler.vp;

import com.vp.vpserver.shared.uexceler.KeyValueDTO;
import java.util.List;

public class VpUseCaseDTO implements java.io.Serializable {
	/**
	 * supportingActors is one String rather than a list, so any splitting into separate actors
	 * happens outside this class.
	 */
	private String supportingActors;
	private List<KeyValueDTO> details;
	private List<VpRequirementDTO> requirements;
	/**
	 * Only one test plan is held, and it is null until setTestPlan is called.
	 */
	private VpTestPlanDTO testPlan;
	private List<VpDiagramDTO> diagrams;
	private String id;
	/**
	 * rank is held as text. If it carries numbers, sorting it as a String puts "10" before "9".
	 */
	private String rank;
	private String justification;
	private List<VpReferenceDTO> references;

	public String getSupportingActors() {
		return supportingActors;
	}

	public void setSupportingActors(String supportingActors) {
		this.supportingActors = supportingActors;
	}

	public List<KeyValueDTO> getDetails() {
		return details;
	}

	public void setDetails(List<KeyValueDTO> details) {
		this.details = details;
	}

	public List<VpRequirementDTO> getRequirements() {
		return requirements;
	}

	public void setRequirements(List<VpRequirementDTO> requirements) {
		this.requirements = requirements;
	}

	public VpTestPlanDTO getTestPlan() {
		return testPlan;
	}

	public void setTestPlan(VpTestPlanDTO testPlan) {
		this.testPlan = testPlan;
	}

	public List<VpDiagramDTO> getDiagrams() {
		return diagrams;
	}

	public void setDiagrams(List<VpDiagramDTO> diagrams) {
		this.diagrams = diagrams;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getJustification() {
		return justification;
	}

	public void setJustification(String justification) {
		this.justification = justification;
	}

	public List<VpReferenceDTO> getReferences() {
		return references;
	}

	public void setReferences(List<VpReferenceDTO> references) {
		this.references = references;
	}
}
