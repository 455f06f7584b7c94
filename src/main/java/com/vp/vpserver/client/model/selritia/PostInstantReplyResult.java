/*
 * Serializable result of an instant reply: a success flag, false until set, and an AttachmentDTO
 * array, null until set, which the getter returns as the stored reference rather than a copy.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class PostInstantReplyResult implements Serializable
{
    private boolean _success;
    private AttachmentDTO[] _attachments;

    public boolean isSuccess()
    {
        return _success;
    }

    public void setSuccess(boolean success)
    {
        _success = success;
    }

    public AttachmentDTO[] getAttachments()
    {
        return _attachments;
    }

    public void setAttachments(AttachmentDTO[] attachments)
    {
        _attachments = attachments;
    }
}
