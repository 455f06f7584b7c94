/*
 * Serializable pair of boolean flags for a project, one for update and one for posting comments,
 * each false until its setter is called.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class ProjectPermissionDTO implements Serializable {
    private boolean _update;
    private boolean _postComment;

    public boolean isUpdate() {
        return _update;
    }

    public void setUpdate(boolean update) {
        this._update = update;
    }

    public boolean isPostComment() {
        return _postComment;
    }

    public void setPostComment(boolean postComment) {
        this._postComment = postComment;
    }

}
