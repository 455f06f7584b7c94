/*
 * Serializable requirement record made of four strings: an id, a separate requirement id, a name
 * and a kind.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class RequirementDTO implements Serializable
{
    private String _id;
    /**
     * Held apart from _id; nothing in this class links, checks or derives one from the other, and
     * both start as null.
     */
    private String _requirementId;
    private String _name;
    private String _kind;

    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        _id = id;
    }

    public String getRequirementId()
    {
        return _requirementId;
    }

    public void setRequirementId(String requirementId)
    {
        _requirementId = requirementId;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getKind()
    {
        return _kind;
    }

    public void setKind(String kind)
    {
        _kind = kind;
    }
}
