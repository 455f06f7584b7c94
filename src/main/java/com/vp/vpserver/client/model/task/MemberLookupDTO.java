package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * A member as the task lists show it: id, name, e-mail and when the profile last changed.
 */
public class MemberLookupDTO implements Serializable {
    private int _id;
    private String _name;
    private String _email;
    private long _modifiedAt;

    public MemberLookupDTO() {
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

    public String getEmail() {
        return _email;
    }

    public void setEmail(String email) {
        _email = email;
    }

    public long getModifiedAt() {
        return _modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        _modifiedAt = modifiedAt;
    }
}
