/*
 * TaskDTO subtype that adds a stage id and an assignee name.
 */
package com.vp.vpserver.client.model.task;

public class SearchTaskDTO extends TaskDTO {
    private int _projectId;
    /**
     * An Integer, so it stays null until set.
     */
    private Integer _stageId;
    private String _assignToName;

    /**
     * The overrides hold the project id in this class's own field, and calls through a TaskDTO
     * reference use it too.
     */
    @Override
    public int getProjectId() {
        return _projectId;
    }

    @Override
    public void setProjectId(int projectId) {
        this._projectId = projectId;
    }

    public String getAssignToName() {
        return _assignToName;
    }

    public void setAssignToName(String assignToName) {
        this._assignToName = assignToName;
    }

    public Integer getStageId() {
        return _stageId;
    }

    public void setStageId(Integer stageId) {
        this._stageId = stageId;
    }
}
