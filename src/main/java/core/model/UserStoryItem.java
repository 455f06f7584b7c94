package core.model;

import common.vux.ExportDocument;
import common.vux.Row;
import common.vux.StatusItem;

/**
 * One user story as a row of a UeXceler export: its server id, name, description and status, the
 * model and user ids, the milestone, sprint, use case and statement it belongs to and its place in
 * their lists, the branch (by its row index) and when it was completed.
 */
public class UserStoryItem extends Row {
	private String name;
	private String description;
	private int status;
	private String modelId;
	private String userId;
	private Integer milestoneId;
	private String milestoneName;
	private Integer sprintId;
	private Integer sprintListIndex;
	private Integer kanbanStatusListIndex;
	private Integer useCaseId;
	private int useCaseListIndex;
	private Integer useCaseStatementId;
	private Integer useCaseStatementListIndex;
	private Integer branchIndex;
	private long completedAt;

	/** The row's id: the story's id on the server. */
	public int getServerId() { return id; }
	public void setUserStoryId(int userStoryId) { this.id = userStoryId; }

	/** The key of the story: its model id, or its server id when it has no model. */
	public String key() { return keyOf(modelId); }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Integer getStatusId() { return status; }
	public void setStatus(int status) { this.status = status; }
	/** The story's status row in the document, or null. */
	public StatusItem getStatus(ExportDocument document) { return (StatusItem) document.getStatusTable().getRow(status); }
	public String getVpId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public Integer getMilestoneId() { return milestoneId; }
	public void setMilestoneId(Integer milestoneId) { this.milestoneId = milestoneId; }
	public String getMilestoneName() { return milestoneName; }
	public void setMilestoneName(String milestoneName) { this.milestoneName = milestoneName; }
	public Integer getSprintId() { return sprintId; }
	public void setSprintId(Integer sprintId) { this.sprintId = sprintId; }
	public Integer getSprintListIndex() { return sprintListIndex; }
	public void setSprintListIndex(Integer sprintListIndex) { this.sprintListIndex = sprintListIndex; }
	public Integer getKanbanStatusListIndex() { return kanbanStatusListIndex; }
	public void setKanbanStatusListIndex(Integer kanbanStatusListIndex) { this.kanbanStatusListIndex = kanbanStatusListIndex; }
	public Integer getUseCaseId() { return useCaseId; }
	public void setUseCaseId(Integer useCaseId) { this.useCaseId = useCaseId; }
	public int getUseCaseListIndex() { return useCaseListIndex; }
	public void setUseCaseListIndex(int useCaseListIndex) { this.useCaseListIndex = useCaseListIndex; }
	public Integer getUseCaseStatementId() { return useCaseStatementId; }
	public void setUseCaseStatementId(Integer useCaseStatementId) { this.useCaseStatementId = useCaseStatementId; }
	public Integer getUseCaseStatementListIndex() { return useCaseStatementListIndex; }
	public void setUseCaseStatementListIndex(Integer index) { this.useCaseStatementListIndex = index; }
	/** The row index of the story's branch in the branch table, or null. */
	public Integer getBranchId() { return branchIndex; }
	public void setBranchIndex(Integer branchIndex) { this.branchIndex = branchIndex; }
	public long getCompletedAt() { return completedAt; }
	public void setCompletedAt(long completedAt) { this.completedAt = completedAt; }
}
