/*
 * Serializable procedure with a string id, a name and the top-level ProcedureStepDTO array. Each
 * step may hold further steps, so this array is the root of a step tree.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class ProcedureDTO implements Serializable
{
    private String _id;
    private String _name;
    /**
     * Null until setSteps is called, so code walking the procedure must check for null before
     * iterating.
     */
    private ProcedureStepDTO[] _steps;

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

    public ProcedureStepDTO[] getSteps()
    {
        return _steps;
    }

    public void setSteps(ProcedureStepDTO[] steps)
    {
        _steps = steps;
    }
}
