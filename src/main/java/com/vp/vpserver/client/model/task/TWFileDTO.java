/*
 * Serializable file or folder entry with a name, a string id, a short type code, a size and a
 * folder flag.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TWFileDTO implements Serializable {

    private String _name;
    private String _twId;
    private short _type;
    /**
     * A long, so sizes past the int range fit; it is 0 until set.
     */
    private long _size;
    private boolean _folder;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getTwId() {
        return _twId;
    }

    public void setTwId(String twId) {
        _twId = twId;
    }

    public short getType() {
        return _type;
    }

    public void setType(short type) {
        _type = type;
    }

    public long getSize() {
        return _size;
    }

    public void setSize(long size) {
        _size = size;
    }

    public boolean isFolder() {
        return _folder;
    }

    public void setFolder(boolean folder) {
        this._folder = folder;
    }

}
