/*
 * Serializable holder for one author entry: an int id, a name, an email, a long modification time
 * and three boolean flags. Setters are plain and there is no change tracking.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class AuthorLookupDTO implements Serializable {
    private int _id;
    private String _name;
    private String _email;
    private long _modifiedAt;
    private boolean _accepted;
    private boolean _viewer;
    /**
     * Only _active starts true. A new instance reports isActive() true, while isAccepted() and
     * isViewer() report false until set.
     */
    private boolean _active = true;

    public int getId()
    {
        return _id;
    }

    public void setId(int id)
    {
        this._id = id;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public String getEmail()
    {
        return _email;
    }

    public void setEmail(String email)
    {
        this._email = email;
    }

    public long getModifiedAt()
    {
        return _modifiedAt;
    }

    public void setModifiedAt(long modifiedAt)
    {
        this._modifiedAt = modifiedAt;
    }

    /**
     * Boolean getters use the is prefix, so JavaBeans tools see properties named accepted, viewer
     * and active.
     */
    public boolean isAccepted()
    {
        return _accepted;
    }

    public void setAccepted(boolean accepted)
    {
        this._accepted = accepted;
    }

    public boolean isViewer()
    {
        return _viewer;
    }

    public void setViewer(boolean viewer)
    {
        this._viewer = viewer;
    }

    public boolean isActive()
    {
        return _active;
    }

    public void setActive(boolean active)
    {
        this._active = active;
    }
}
