/*
 * Serializable project reference: a string id, a name, a branch name and a bulk-share flag.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SelriTiaProjectDTO implements Serializable
{
    private String _twId;
    private String _name;
    private String _branchName;
    /**
     * The explicit false matches Java's default for boolean fields, so objects built by the
     * no-argument constructor start with the flag off.
     */
    private boolean _bulkShare = false;

    public String getTwId()
    {
        return _twId;
    }

    public void setTwId(String twId)
    {
        _twId = twId;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getBranchName()
    {
        return _branchName;
    }

    public void setBranchName(String branchName)
    {
        _branchName = branchName;
    }

    /**
     * Named isBulkShare, so bean tools expose the property as bulkShare.
     */
    public boolean isBulkShare()
    {
        return _bulkShare;
    }

    public void setBulkShare(boolean bulkShare)
    {
        _bulkShare = bulkShare;
    }
}
