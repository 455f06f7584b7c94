/*
 * Gathers the data of one project in a single object: its id, twId and name, the twIds of
 * referenced projects, and arrays of branches, members, use cases, sprints, tags, statuses, use
 * case diagrams, tagged values and tagged value enums, plus three boolean flags. It has only the
 * implicit empty constructor, so it is built by setting fields one at a time. UeXcelerClientDTO
 * holds one of these as its projectDetail.
 */
package com.vp.vpserver.shared.uexceler;

public class UxProjectDetailDTO implements java.io.Serializable {
	private int projectId;
	private String twId;
	private String name;
	/**
	 * Holds twId strings rather than project objects, so matching them against projects means
	 * comparing by twId, as returned by UxProjectDTO.getTwId.
	 */
	private String[] referencedProjectsTwId;
	/**
	 * Every array field starts null, not empty, and each setter keeps the caller's array itself,
	 * so later changes to that array show through this object.
	 */
	private UxBranchDTO[] branches;
	private UxMemberDTO[] members;
	private UxUseCaseDTO[] useCases;
	private UxSprintBasicDTO[] sprints;
	private UxTagDTO[] tags;
	private UxStatusDTO[] statuses;
	private UxDiagramBasicDTO[] useCaseDiagrams;
	private UxTaggedValueDTO[] taggedValues;
	/**
	 * The three flags are independent and start false; readonly is not derived from the members or
	 * statuses.
	 */
	private boolean ixrevan;
	private boolean useCaseStatement;
	private UxTaggedValueEnumDTO[] taggedValueEnums;
	private boolean readonly;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getReferencedProjectsTwId() {
		return referencedProjectsTwId;
	}

	public void setReferencedProjectsTwId(String[] referencedProjectsTwId) {
		this.referencedProjectsTwId = referencedProjectsTwId;
	}

	public UxBranchDTO[] getBranches() {
		return branches;
	}

	public void setBranches(UxBranchDTO[] branches) {
		this.branches = branches;
	}

	public UxMemberDTO[] getMembers() {
		return members;
	}

	public void setMembers(UxMemberDTO[] members) {
		this.members = members;
	}

	public UxUseCaseDTO[] getUseCases() {
		return useCases;
	}

	public void setUseCases(UxUseCaseDTO[] useCases) {
		this.useCases = useCases;
	}

	public UxSprintBasicDTO[] getSprints() {
		return sprints;
	}

	public void setSprints(UxSprintBasicDTO[] sprints) {
		this.sprints = sprints;
	}

	public UxTagDTO[] getTags() {
		return tags;
	}

	public void setTags(UxTagDTO[] tags) {
		this.tags = tags;
	}

	public UxStatusDTO[] getStatuses() {
		return statuses;
	}

	public void setStatuses(UxStatusDTO[] statuses) {
		this.statuses = statuses;
	}

	public UxDiagramBasicDTO[] getUseCaseDiagrams() {
		return useCaseDiagrams;
	}

	public void setUseCaseDiagrams(UxDiagramBasicDTO[] useCaseDiagrams) {
		this.useCaseDiagrams = useCaseDiagrams;
	}

	public UxTaggedValueDTO[] getTaggedValues() {
		return taggedValues;
	}

	public void setTaggedValues(UxTaggedValueDTO[] taggedValues) {
		this.taggedValues = taggedValues;
	}

	public boolean isIxrevan() {
		return ixrevan;
	}

	public void setIxrevan(boolean ixrevan) {
		this.ixrevan = ixrevan;
	}

	public boolean isUseCaseStatement() {
		return useCaseStatement;
	}

	public void setUseCaseStatement(boolean useCaseStatement) {
		this.useCaseStatement = useCaseStatement;
	}

	public UxTaggedValueEnumDTO[] getTaggedValueEnums() {
		return taggedValueEnums;
	}

	public void setTaggedValueEnums(UxTaggedValueEnumDTO[] taggedValueEnums) {
		this.taggedValueEnums = taggedValueEnums;
	}

	/**
	 * The getter is named isReadonly with a lowercase o, so bean-based serializers map it to a
	 * property called readonly, not readOnly as in ScUserStoryStatusDTO.
	 */
	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
}
