/*
 * Typed accessors over an HttpSession for share-related values, each stored under an attribute
 * name starting with "share.". Permissions are kept per project, and every getter returns null
 * when its attribute was never set.
 */
package com.vp.vpserver.server.diagram.rest;

import javax.servlet.http.HttpSession;

public class SharedUserSession
{
    private HttpSession session;

    public SharedUserSession(HttpSession session)
    {
        this.session = session;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.session.setAttribute("share.avatarUrl", avatarUrl);
    }

    public String getAvatarUrl() {
        return (String)this.session.getAttribute("share.avatarUrl");
    }

    public void setBaseUrl(String baseUrl) {
        this.session.setAttribute("share.baseUrl", baseUrl);
    }

    public String getBaseUrl() {
        return (String)this.session.getAttribute("share.baseUrl");
    }

    /**
     * Project 42, for example, uses the attribute share.permission.42.
     */
    public void setPermission(int projectId, char permission) {
        this.session.setAttribute("share.permission." + projectId, Character.valueOf(permission));
    }

    public Character getPermission(int projectId) {
        return (Character)this.session.getAttribute("share.permission." + projectId);
    }
}
