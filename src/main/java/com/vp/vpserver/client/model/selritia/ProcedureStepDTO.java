/*
 * One node of a procedure's step tree: a name, a string id and child steps of the same type.
 * Nesting depth is set only by the data received.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class ProcedureStepDTO implements Serializable
{
    private String _name;
    private String _id;
    /**
     * Self-referencing array; the setter accepts any array, so a recursive walk must handle null
     * children and relies on the data having no cycles.
     */
    private ProcedureStepDTO[] _steps;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        _id = id;
    }

    public ProcedureStepDTO[] getSteps()
    {
        return _steps;
    }

    public void setSteps(ProcedureStepDTO[] steps)
    {
        _steps = steps;
    }
}
