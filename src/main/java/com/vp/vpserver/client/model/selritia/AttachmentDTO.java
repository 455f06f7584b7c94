/*
 * Plain serializable holder for one attachment's int id, name, short type code, long size and long
 * creation time. Its setters store values without any change check.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class AttachmentDTO implements Serializable {
    private int _id;
    private String _name;
    private short _type;
    /**
     * _size and _createdAt are primitive longs, so an unset instance reports 0 rather than null.
     */
    private long _size;
    private long _createdAt;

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

    public short getType()
    {
        return _type;
    }

    public void setType(short type)
    {
        this._type = type;
    }

    public long getSize()
    {
        return _size;
    }

    public void setSize(long size)
    {
        this._size = size;
    }

    public long getCreatedAt()
    {
        return _createdAt;
    }

    public void setCreatedAt(long createdAt)
    {
        this._createdAt = createdAt;
    }
}
