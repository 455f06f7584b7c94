/*
 * Bundles many DTOs of this package into one serializable object, with each field set
 * independently and left null, false or 0 when unused. Fields come in three shapes: typed arrays,
 * single detail objects, and UxRefreshDataList wrappers whose Object[] carries no element type, so
 * readers must cast those elements. Getters return the stored references and setters keep what
 * they are given, so changing a returned array changes this object too. Nothing here links fields
 * to each other, such as a sprint to its members or a use case detail to the diagram list.
 */
package com.vp.vpserver.shared.uexceler;

public class UxRefreshData implements java.io.Serializable {
	private UxProjectDTO[] projects;
	/**
	 * A long that reads 0 until setUexcelerModifiedAt is called, so 0 cannot be told apart from
	 * unset.
	 */
	private long uexcelerModifiedAt;
	private UxBranchDTO[] branches;
	private UxMemberDTO[] members;
	/**
	 * Project ids held as plain strings rather than as DTOs.
	 */
	private String[] referencedProjectsTwId;
	/**
	 * Each UxProjectTermDTO nests its own UxRefreshDataList of terms, so a whole flag can appear
	 * both on this object's lists and inside each project term.
	 */
	private UxProjectTermDTO[] projectTerms;
	private UxDiagramBasicDTO[] useCaseDiagrams;
	/**
	 * A single detail object rather than an array; being a UxUseCaseDetailDTO, it also carries
	 * every UxUseCaseDTO field.
	 */
	private UxUseCaseDetailDTO useCaseDetail;
	/**
	 * Defaults to false and is set independently of useCaseDiagrams.
	 */
	private boolean ucDiagramUpdated;
	private UxUserStoryDTO[] userStories;
	/**
	 * Typed as UxUserStoryDetailDTO, so it may also hold a UxUserStoryFullDetailDTO; readers that
	 * need conversations, confirmations or references from it must check the runtime type first.
	 */
	private UxUserStoryDetailDTO userStoryDetail;
	private UxUserStoryLogDTO[] userStoryLogs;
	/**
	 * sprintDetail and sprint are separate fields; because UxSprintDetailDTO extends UxSprintDTO,
	 * sprint may also hold a detail instance.
	 */
	private UxSprintDetailDTO sprintDetail;
	private UxSprintDTO sprint;
	/**
	 * Each UxSprintMemberDTO links a member id to user story ids, not to story objects.
	 */
	private UxSprintMemberDTO[] sprintMembers;
	/**
	 * Same name and type as the field on UxSprintsManagementDTO.
	 */
	private String[] userStoriesInWorkingSprint;
	private UxKanbanStatusDTO[] kanbanStatues;
	private UxUserStoryModificationDTO[] notifications;
	/**
	 * A boolean defaulting to false, read through isIxrevan and written through setIxrevan.
	 */
	private boolean ixrevan;
	/**
	 * From here on each field is a UxRefreshDataList: an Object[] plus a whole flag, with no
	 * element type fixed by the compiler, so an element of the wrong type fails only at the
	 * reader's cast, with a ClassCastException.
	 */
	private UxRefreshDataList confirmations;
	private UxRefreshDataList conversations;
	private UxRefreshDataList references;
	/**
	 * sprintBasics and sprints are distinct lists, and nothing here keeps them in step.
	 */
	private UxRefreshDataList sprintBasics;
	private UxRefreshDataList sprints;
	private UxRefreshDataList statuses;
	private UxRefreshDataList taggedValueEnums;
	private UxRefreshDataList taggedValuesDefinition;
	private UxRefreshDataList tags;
	private UxRefreshDataList useCaseStatements;
	private UxRefreshDataList useCaseUserStories;
	private UxRefreshDataList useCases;
	private UxRefreshDataList useCasesSummary;
	private UxRefreshDataList userStoryShapes;

	/**
	 * Returns the stored array itself, so edits made by the caller show up in this object.
	 */
	public UxProjectDTO[] getProjects() {
		return projects;
	}

	/**
	 * Stores the given array without copying, so later changes to it by the caller are visible
	 * here.
	 */
	public void setProjects(UxProjectDTO[] projects) {
		this.projects = projects;
	}

	public long getUexcelerModifiedAt() {
		return uexcelerModifiedAt;
	}

	public void setUexcelerModifiedAt(long uexcelerModifiedAt) {
		this.uexcelerModifiedAt = uexcelerModifiedAt;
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

	public String[] getReferencedProjectsTwId() {
		return referencedProjectsTwId;
	}

	public void setReferencedProjectsTwId(String[] referencedProjectsTwId) {
		this.referencedProjectsTwId = referencedProjectsTwId;
	}

	public UxProjectTermDTO[] getProjectTerms() {
		return projectTerms;
	}

	public void setProjectTerms(UxProjectTermDTO[] projectTerms) {
		this.projectTerms = projectTerms;
	}

	public UxDiagramBasicDTO[] getUseCaseDiagrams() {
		return useCaseDiagrams;
	}

	public void setUseCaseDiagrams(UxDiagramBasicDTO[] useCaseDiagrams) {
		this.useCaseDiagrams = useCaseDiagrams;
	}

	public UxUseCaseDetailDTO getUseCaseDetail() {
		return useCaseDetail;
	}

	public void setUseCaseDetail(UxUseCaseDetailDTO useCaseDetail) {
		this.useCaseDetail = useCaseDetail;
	}

	public boolean isUcDiagramUpdated() {
		return ucDiagramUpdated;
	}

	public void setUcDiagramUpdated(boolean ucDiagramUpdated) {
		this.ucDiagramUpdated = ucDiagramUpdated;
	}

	public UxUserStoryDTO[] getUserStories() {
		return userStories;
	}

	public void setUserStories(UxUserStoryDTO[] userStories) {
		this.userStories = userStories;
	}

	public UxUserStoryDetailDTO getUserStoryDetail() {
		return userStoryDetail;
	}

	public void setUserStoryDetail(UxUserStoryDetailDTO userStoryDetail) {
		this.userStoryDetail = userStoryDetail;
	}

	public UxUserStoryLogDTO[] getUserStoryLogs() {
		return userStoryLogs;
	}

	public void setUserStoryLogs(UxUserStoryLogDTO[] userStoryLogs) {
		this.userStoryLogs = userStoryLogs;
	}

	public UxSprintDetailDTO getSprintDetail() {
		return sprintDetail;
	}

	public void setSprintDetail(UxSprintDetailDTO sprintDetail) {
		this.sprintDetail = sprintDetail;
	}

	public UxSprintDTO getSprint() {
		return sprint;
	}

	public void setSprint(UxSprintDTO sprint) {
		this.sprint = sprint;
	}

	public UxSprintMemberDTO[] getSprintMembers() {
		return sprintMembers;
	}

	public void setSprintMembers(UxSprintMemberDTO[] sprintMembers) {
		this.sprintMembers = sprintMembers;
	}

	public String[] getUserStoriesInWorkingSprint() {
		return userStoriesInWorkingSprint;
	}

	public void setUserStoriesInWorkingSprint(String[] userStoriesInWorkingSprint) {
		this.userStoriesInWorkingSprint = userStoriesInWorkingSprint;
	}

	public UxKanbanStatusDTO[] getKanbanStatues() {
		return kanbanStatues;
	}

	public void setKanbanStatues(UxKanbanStatusDTO[] kanbanStatues) {
		this.kanbanStatues = kanbanStatues;
	}

	public UxUserStoryModificationDTO[] getNotifications() {
		return notifications;
	}

	public void setNotifications(UxUserStoryModificationDTO[] notifications) {
		this.notifications = notifications;
	}

	public boolean isIxrevan() {
		return ixrevan;
	}

	public void setIxrevan(boolean ixrevan) {
		this.ixrevan = ixrevan;
	}

	/**
	 * Returns the wrapper itself; its list may still be null when the wrapper was built with the
	 * no-argument constructor.
	 */
	public UxRefreshDataList getConfirmations() {
		return confirmations;
	}

	public void setConfirmations(UxRefreshDataList confirmations) {
		this.confirmations = confirmations;
	}

	public UxRefreshDataList getConversations() {
		return conversations;
	}

	public void setConversations(UxRefreshDataList conversations) {
		this.conversations = conversations;
	}

	public UxRefreshDataList getReferences() {
		return references;
	}

	public void setReferences(UxRefreshDataList references) {
		this.references = references;
	}

	public UxRefreshDataList getSprintBasics() {
		return sprintBasics;
	}

	public void setSprintBasics(UxRefreshDataList sprintBasics) {
		this.sprintBasics = sprintBasics;
	}

	public UxRefreshDataList getSprints() {
		return sprints;
	}

	public void setSprints(UxRefreshDataList sprints) {
		this.sprints = sprints;
	}

	public UxRefreshDataList getStatuses() {
		return statuses;
	}

	public void setStatuses(UxRefreshDataList statuses) {
		this.statuses = statuses;
	}

	public UxRefreshDataList getTaggedValueEnums() {
		return taggedValueEnums;
	}

	public void setTaggedValueEnums(UxRefreshDataList taggedValueEnums) {
		this.taggedValueEnums = taggedValueEnums;
	}

	public UxRefreshDataList getTaggedValuesDefinition() {
		return taggedValuesDefinition;
	}

	public void setTaggedValuesDefinition(UxRefreshDataList taggedValuesDefinition) {
		this.taggedValuesDefinition = taggedValuesDefinition;
	}

	public UxRefreshDataList getTags() {
		return tags;
	}

	public void setTags(UxRefreshDataList tags) {
		this.tags = tags;
	}

	public UxRefreshDataList getUseCaseStatements() {
		return useCaseStatements;
	}

	public void setUseCaseStatements(UxRefreshDataList useCaseStatements) {
		this.useCaseStatements = useCaseStatements;
	}

	public UxRefreshDataList getUseCaseUserStories() {
		return useCaseUserStories;
	}

	public void setUseCaseUserStories(UxRefreshDataList useCaseUserStories) {
		this.useCaseUserStories = useCaseUserStories;
	}

	public UxRefreshDataList getUseCases() {
		return useCases;
	}

	public void setUseCases(UxRefreshDataList useCases) {
		this.useCases = useCases;
	}

	public UxRefreshDataList getUseCasesSummary() {
		return useCasesSummary;
	}

	public void setUseCasesSummary(UxRefreshDataList useCasesSummary) {
		this.useCasesSummary = useCasesSummary;
	}

	public UxRefreshDataList getUserStoryShapes() {
		return userStoryShapes;
	}

	public void setUserStoryShapes(UxRefreshDataList userStoryShapes) {
		this.userStoryShapes = userStoryShapes;
	}
}
