/*
 * Serializable snapshot that ties a client id and a user id to six long hash values, one each for
 * members, projects, diagrams, topics, replies and inbox. Nothing in this class computes or
 * compares the hashes; each value is stored as given by its setter.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SelriTiaClientRefreshHash implements Serializable
{
    private String _clientId;
    private int _userInfoId;
    /**
     * Each long hash defaults to 0 until set, so a 0 cannot be told apart from a hash that was
     * never filled in.
     */
    private long _membersHash;
    private long _projectsHash;
    private long _diagramsHash;
    private long _topicsHash;
    private long _repliesHash;
    private long _inboxHash;

    public String getClientId()
    {
        return _clientId;
    }

    public void setClientId(String clientId)
    {
        _clientId = clientId;
    }

    public int getUserInfoId()
    {
        return _userInfoId;
    }

    public void setUserInfoId(int userInfoId)
    {
        _userInfoId = userInfoId;
    }

    public long getMembersHash()
    {
        return _membersHash;
    }

    public void setMembersHash(long membersHash)
    {
        _membersHash = membersHash;
    }

    public long getProjectsHash()
    {
        return _projectsHash;
    }

    public void setProjectsHash(long projectsHash)
    {
        _projectsHash = projectsHash;
    }

    public long getDiagramsHash()
    {
        return _diagramsHash;
    }

    public void setDiagramsHash(long diagramsHash)
    {
        _diagramsHash = diagramsHash;
    }

    public long getTopicsHash()
    {
        return _topicsHash;
    }

    public void setTopicsHash(long topicsHash)
    {
        _topicsHash = topicsHash;
    }

    public long getRepliesHash()
    {
        return _repliesHash;
    }

    public void setRepliesHash(long repliesHash)
    {
        _repliesHash = repliesHash;
    }

    public long getInboxHash()
    {
        return _inboxHash;
    }

    public void setInboxHash(long inboxHash)
    {
        _inboxHash = inboxHash;
    }
}
