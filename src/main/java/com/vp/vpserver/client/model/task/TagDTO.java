/*
 * Serializable tag with a name, description, background and foreground colours, task totals and an
 * array of tagged tasks. appendTasks and removeTasks replace that array with a new one and adjust
 * _shownTaskRows, while setTasks leaves the count alone. Both task methods read _tasks.length, so
 * the array must be set before either is called.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagDTO implements Serializable{
    private int _id;
    private String _name;
    private String _description;
    private String _color;
    private String _fgColor;

    private TagTaskDTO _tasks[];

    private Integer _shownTaskRows;

    private int _totalActiveTasks;
    private int _totalClosedTasks;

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

    public String getColor() {
        return _color;
    }

    public void setColor(String color) {
        this._color = color;
    }

    public String getFgColor() {
        return _fgColor;
    }

    public void setFgColor(String fgColor) {
        this._fgColor = fgColor;
    }

    public TagTaskDTO[] getTasks() {
        return _tasks;
    }

    public void setTasks(TagTaskDTO[] tasks) {
        _tasks = tasks;
    }

    /**
     * Builds an array of the old length plus the added length and copies the held tasks to the
     * front, then the new ones. For example, 3 held plus 2 given yields 5 slots with the new tasks
     * at indexes 3 and 4, and 5 is stored as the row count. Calling it with no tasks only clears
     * that count.
     */
    public void appendTasks(TagTaskDTO ...tasks) {
        if(tasks == null || tasks.length == 0) {
            _shownTaskRows = null;
            return;
        }
        System.out.println("append rows: " + tasks.length);
        _shownTaskRows = _tasks.length + tasks.length;
        int index = _tasks.length;
        TagTaskDTO temp[] = new TagTaskDTO[_shownTaskRows];
        System.arraycopy(_tasks, 0, temp, 0, _tasks.length);
        for (int i = 0, max = tasks.length; i < max; i++, index++) {
            temp[index] = tasks[i];
        }

        _tasks = temp;
    }

    /**
     * Filters by id and keeps the survivors in order. The row count is lowered by the number of
     * arguments, so an id given twice or not held still counts; 5 minus 2 gives 3.
     */
    public void removeTasks(TagTaskDTO...tasks) {

        List<Integer> removeIdList = new ArrayList(tasks.length);
        for(TagTaskDTO task : tasks) {
            removeIdList.add(task.getId());
        }

        List<TagTaskDTO> temp = new ArrayList(_tasks.length);
        for(TagTaskDTO task: _tasks) {
            if (!removeIdList.contains(task.getId())) {
                temp.add(task);
            }
        }
        _tasks = temp.toArray(new TagTaskDTO[temp.size()]);

        if( _shownTaskRows != null) {
            _shownTaskRows -= tasks.length;
        }
    }

    public Integer getShownTaskRows() {
        return _shownTaskRows;
    }

    public void setShownTaskRows(Integer shownTaskRows) {
        _shownTaskRows = shownTaskRows;
    }

    public int getTotalActiveTasks() {
        return _totalActiveTasks;
    }

    public void setTotalActiveTasks(int totalActiveTasks) {
        this._totalActiveTasks = totalActiveTasks;
    }

    public int getTotalClosedTasks() {
        return _totalClosedTasks;
    }

    public void setTotalClosedTasks(int totalClosedTasks) {
        this._totalClosedTasks = totalClosedTasks;
    }
}
