/*
 * Serializable bundle filled after a login. It carries a SelriTiaClientRefreshHash, the current
 * user and member list as AuthorLookupDTO values, the SelriTiaProjectDTO array, an optional unread
 * notification count, the organization string and five boolean flags. Every getter returns the
 * stored reference, and every setter keeps the reference it is given.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SelriTiaLoginResult implements Serializable
{
    /**
     * Null until setRefreshHash runs; the hash object is shared, not copied, so changing it later
     * also changes what this result reports.
     */
    private SelriTiaClientRefreshHash _refreshHash;
    private AuthorLookupDTO _currentUser;
    private AuthorLookupDTO[] _members;
    private SelriTiaProjectDTO[] _projects;
    /**
     * A boxed Integer, so null can mean the count was not supplied, which is different from zero
     * unread.
     */
    private Integer _unreadNotificationCount;
    /**
     * A plain string with no checks; it may be null.
     */
    private String _organization;
    /**
     * The getters for these flags are named isHasX, so bean-style tools will see the properties as
     * hasIxrevan, hasUeXceler, hasQuery and hasAdmin.
     */
    private boolean _hasIxrevan;
    private boolean _hasUeXceler;
    private boolean _hasQuery;
    private boolean _hasAdmin;
    /**
     * Read through isCloud, which makes the bean property cloud. Like the four has-flags, it
     * defaults to false.
     */
    private boolean _cloud;

    public SelriTiaClientRefreshHash getRefreshHash()
    {
        return _refreshHash;
    }

    public void setRefreshHash(SelriTiaClientRefreshHash refreshHash)
    {
        _refreshHash = refreshHash;
    }

    public AuthorLookupDTO getCurrentUser()
    {
        return _currentUser;
    }

    public void setCurrentUser(AuthorLookupDTO currentUser)
    {
        _currentUser = currentUser;
    }

    public AuthorLookupDTO[] getMembers()
    {
        return _members;
    }

    public void setMembers(AuthorLookupDTO[] members)
    {
        _members = members;
    }

    public SelriTiaProjectDTO[] getProjects()
    {
        return _projects;
    }

    public void setProjects(SelriTiaProjectDTO[] projects)
    {
        _projects = projects;
    }

    public Integer getUnreadNotificationCount()
    {
        return _unreadNotificationCount;
    }

    public void setUnreadNotificationCount(Integer unreadNotificationCount)
    {
        _unreadNotificationCount = unreadNotificationCount;
    }

    public String getOrganization()
    {
        return _organization;
    }

    public void setOrganization(String organization)
    {
        _organization = organization;
    }

    public boolean isHasIxrevan()
    {
        return _hasIxrevan;
    }

    public void setHasIxrevan(boolean hasIxrevan)
    {
        _hasIxrevan = hasIxrevan;
    }

    public boolean isHasUeXceler()
    {
        return _hasUeXceler;
    }

    public void setHasUeXceler(boolean hasUeXceler)
    {
        _hasUeXceler = hasUeXceler;
    }

    public boolean isHasQuery()
    {
        return _hasQuery;
    }

    public void setHasQuery(boolean hasQuery)
    {
        _hasQuery = hasQuery;
    }

    public boolean isHasAdmin()
    {
        return _hasAdmin;
    }

    public void setHasAdmin(boolean hasAdmin)
    {
        _hasAdmin = hasAdmin;
    }

    public boolean isCloud()
    {
        return _cloud;
    }

    public void setCloud(boolean cloud)
    {
        _cloud = cloud;
    }
}
