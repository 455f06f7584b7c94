package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * The SelriTia diagram id is a nullable Integer, so a sub-diagram with no linked diagram reads as
 * null rather than 0.
 */
public class SubDiagramDTO implements Serializable
{
    private String _id;
    private String _name;
    private String _type;
    /**
     * Unboxing this without a null check throws NullPointerException when the sub-diagram has no
     * link.
     */
    private Integer _selriTiaDiagramId;

    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        _id = id;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public Integer getSelriTiaDiagramId()
    {
        return _selriTiaDiagramId;
    }

    public void setSelriTiaDiagramId(Integer selriTiaDiagramId)
    {
        _selriTiaDiagramId = selriTiaDiagramId;
    }
}
