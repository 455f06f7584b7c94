/*
 * One Serializable report row for a task pool within a project: the pool's id and name, the
 * project id, and six int counts for new assigned, processed, completed, closed, outstanding and
 * overdue tasks. Nothing here computes or checks the counts, so any relation among them depends on
 * whoever fills the row.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class ReportEntryDTO implements Serializable {
    private int _taskPoolId;
    private String _taskPoolName;
    private int _projectId;
    /**
     * Each count is a primitive int, so an unset count reads as 0 rather than null.
     */
    private int _newAssigned;
    private int _processed;
    private int _completed;
    private int _closed;
    private int _outstanding;
    private int _overdue;

    public int getProjectId() {
        return _projectId;
    }

    public void setProjectId(int projectId) {
        this._projectId = projectId;
    }

    public String getTaskPoolName() {
        return _taskPoolName;
    }

    public void setTaskPoolName(String taskPoolName) {
        this._taskPoolName = taskPoolName;
    }

    public int getTaskPoolId() {
        return _taskPoolId;
    }

    public void setTaskPoolId(int taskPoolId) {
        this._taskPoolId = taskPoolId;
    }

    public int getNewAssigned() {
        return _newAssigned;
    }

    public void setNewAssigned(int newAssigned) {
        this._newAssigned = newAssigned;
    }

    public int getProcessed() {
        return _processed;
    }

    public void setProcessed(int processed) {
        this._processed = processed;
    }

    public int getCompleted() {
        return _completed;
    }

    public void setCompleted(int completed) {
        this._completed = completed;
    }

    public int getClosed() {
        return _closed;
    }

    public void setClosed(int closed) {
        this._closed = closed;
    }

    public int getOutstanding() {
        return _outstanding;
    }

    public void setOutstanding(int outstanding) {
        this._outstanding = outstanding;
    }

    public int getOverdue() {
        return _overdue;
    }

    public void setOverdue(int overdue) {
        this._overdue = overdue;
    }

}
