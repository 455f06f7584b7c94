/*
 * Carries one milestone between server and client: identity and text, status and type, task
 * totals, linked user stories and a task array. appendTasks and removeTasks replace the task array
 * with a newly built one and keep _shownTaskRows in step with it, while setTasks swaps the array
 * without touching that count. Both task methods read _tasks.length, so the array must be set
 * before either is called.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MilestoneDTO implements Serializable {

    private int _id;

    private String _name;
    private String _description;
    private short _status;

    private TaskDTO _tasks[];

    /**
     * Null means no row count is held; removeTasks lowers it only when it is non-null.
     */
    private Integer _shownTaskRows;

    private int _totalNonClosedTasks;
    private int _totalClosedTasks;
    private int _type;
    private UserStoryDTO[] _userStories;

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public short getStatus() {
        return _status;
    }

    public void setStatus(short status) {
        _status = status;
    }

    public Integer getShownTaskRows() {
        return _shownTaskRows;
    }

    public void setShownTaskRows(Integer shownTaskRows) {
        _shownTaskRows = shownTaskRows;
    }

    public TaskDTO[] getTasks() {
        return _tasks;
    }

    public void setTasks(TaskDTO[] tasks) {
        _tasks = tasks;
    }

    /**
     * Copies the held tasks, then the new ones, into an array of the combined length. For example,
     * 20 held plus 5 given gives a 25-slot array with the new tasks at indexes 20 to 24, and the
     * row count becomes 25. A null or empty argument leaves _tasks as it is and clears the count.
     */
    public void appendTasks(TaskDTO ...tasks) {
        if(tasks == null || tasks.length == 0) {
            _shownTaskRows = null;
            return;
        }
        System.out.println("append rows: " + tasks.length);
        _shownTaskRows = _tasks.length + tasks.length;

        int index = _tasks.length;
        TaskDTO temp[] = new TaskDTO[_shownTaskRows];
        System.arraycopy(_tasks, 0, temp, 0, _tasks.length);
        for (int i = 0, max = tasks.length; i < max; i++, index++) {
            temp[index] = tasks[i];
        }

        _tasks = temp;
    }

    /**
     * Matches by id, so every held task with a passed task's id is removed and the rest keep their
     * order. The row count drops by the number of tasks passed, for example 25 minus 2 gives 23,
     * whether or not each id was present.
     */
    public void removeTasks(TaskDTO...tasks) {

        List<Integer> removeIdList = new ArrayList(tasks.length);
        for(TaskDTO task : tasks) {
            removeIdList.add(task.getId());
        }

        List<TaskDTO> temp = new ArrayList(_tasks.length);
        for(TaskDTO task: _tasks) {
            if (!removeIdList.contains(task.getId())) {
                temp.add(task);
            }
        }
        _tasks = temp.toArray(new TaskDTO[temp.size()]);

        if( _shownTaskRows != null) {
            _shownTaskRows -= tasks.length;
        }
    }

    public int getTotalNonClosedTasks() {
        return _totalNonClosedTasks;
    }

    public void setTotalNonClosedTasks(int totalActiveTasks) {
        this._totalNonClosedTasks = totalActiveTasks;
    }

    public int getTotalClosedTasks() {
        return _totalClosedTasks;
    }

    public void setTotalClosedTasks(int totalClosedTasks) {
        this._totalClosedTasks = totalClosedTasks;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        this._type = type;
    }

    public UserStoryDTO[] getUserStories() {
        return _userStories;
    }

    public void setUserStories(UserStoryDTO[] userStories) {
        this._userStories = userStories;
    }

}
