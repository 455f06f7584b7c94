package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * Short project entry used in the task manager's project lists.
 */
public class ProjectLookupDTO implements Serializable {
    private int _id;
    private String _name;

    public ProjectLookupDTO() {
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
