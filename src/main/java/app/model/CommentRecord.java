/*
 * Extends Task by overriding five setters whose bodies only call the superclass method. Setting
 * description, subject, status, comments or link therefore behaves exactly as it does in Task.
 */
package app.model;

import com.vp.vpserver.api.model.IxrevanComment;

import app.ixrevan.Task;

public class CommentRecord extends Task {

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    public void setSubject(String subject) {
        super.setSubject(subject);
    }

    @Override
    public void setStatus(short status) {
        super.setStatus(status);
    }

    @Override
    public void setComments(IxrevanComment[] comments) {
        super.setComments(comments);
    }

    @Override
    public void setLink(String link) {
        super.setLink(link);
    }
}
