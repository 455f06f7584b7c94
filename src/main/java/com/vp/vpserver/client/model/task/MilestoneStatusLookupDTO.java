/*
 * Serializable description of one milestone status: a short id, a name and four boolean flags,
 * each with a plain getter and setter.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class MilestoneStatusLookupDTO implements Serializable {
    private short _id;
    private String _name;
    private boolean _allTasksClosed;
    private boolean _kickOff;

    /**
     * The two read-only flags are independent fields; setting one never changes the other.
     */
    private boolean _tasksReadOnly;
    private boolean _taskListReadOnly;

    /**
     * Leaves every flag false and the name null until the setters run.
     */
    public MilestoneStatusLookupDTO() {

    }

    public short getId() {
        return _id;
    }

    public void setId(short id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public boolean isAllTasksClosed() {
        return _allTasksClosed;
    }

    public void setAllTasksClosed(boolean allTasksClosed) {
        _allTasksClosed = allTasksClosed;
    }

    public boolean isKickOff() {
        return _kickOff;
    }

    public void setKickOff(boolean kickOff) {
        _kickOff = kickOff;
    }

    public boolean isTasksReadOnly() {
        return _tasksReadOnly;
    }

    public void setTasksReadOnly(boolean tasksReadOnly) {
        this._tasksReadOnly = tasksReadOnly;
    }

    public boolean isTaskListReadOnly() {
        return _taskListReadOnly;
    }

    public void setTaskListReadOnly(boolean taskListReadOnly) {
        this._taskListReadOnly = taskListReadOnly;
    }

}
