/*
 * Adds two int arrays of point coordinates to DiagramElementDTO; the arrays are stored by
 * reference and not checked for equal length.
 */
package com.vp.vpserver.client.model.selritia;

public class ConnectorDTO extends DiagramElementDTO {
    private int[] _pointX;
    private int[] _pointY;

    public int[] getPointX()
    {
        return this._pointX;
    }

    public void setPointX(int[] pointX)
    {
        this._pointX = pointX;
    }

    public int[] getPointY()
    {
        return this._pointY;
    }

    public void setPointY(int[] pointY)
    {
        this._pointY = pointY;
    }
}
