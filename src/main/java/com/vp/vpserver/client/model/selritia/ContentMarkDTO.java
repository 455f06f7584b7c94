/*
 * Serializable holder for one mark: an int index and an x/y position. Setters store values with no
 * change tracking, and unset fields read as 0.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class ContentMarkDTO implements Serializable {
    private int _markIndex;
    private int _markX;
    private int _markY;

    public int getMarkIndex()
    {
        return _markIndex;
    }

    public void setMarkIndex(int markIndex)
    {
        this._markIndex = markIndex;
    }

    public int getMarkX()
    {
        return _markX;
    }

    public void setMarkX(int markX)
    {
        this._markX = markX;
    }

    public int getMarkY()
    {
        return _markY;
    }

    public void setMarkY(int markY)
    {
        this._markY = markY;
    }
}
