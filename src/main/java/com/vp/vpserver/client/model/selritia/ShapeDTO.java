/*
 * Extends DiagramElementDTO with an integer position, a width and a height, plus a flag saying
 * whether the shape lies on a connector.
 */
package com.vp.vpserver.client.model.selritia;

public class ShapeDTO extends DiagramElementDTO
{
    /**
     * The four geometry fields are plain ints with no range checks, so negative or zero sizes are
     * stored as given.
     */
    private int _x;
    private int _y;
    private int _width;
    private int _height;
    /**
     * False until setOnConnector(true) is called.
     */
    private boolean _onConnector;

    public int getX()
    {
        return _x;
    }

    public void setX(int x)
    {
        _x = x;
    }

    public int getY()
    {
        return _y;
    }

    public void setY(int y)
    {
        _y = y;
    }

    public int getWidth()
    {
        return _width;
    }

    public void setWidth(int width)
    {
        _width = width;
    }

    public int getHeight()
    {
        return _height;
    }

    public void setHeight(int height)
    {
        _height = height;
    }

    public boolean isOnConnector()
    {
        return _onConnector;
    }

    public void setOnConnector(boolean onConnector)
    {
        _onConnector = onConnector;
    }
}
