package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * Short task entry (id and subject), e.g. a task's parent.
 */
public class TaskLookupDTO implements Serializable {
    private int _id;
    private String _name;

    public TaskLookupDTO() {
    }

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
}
