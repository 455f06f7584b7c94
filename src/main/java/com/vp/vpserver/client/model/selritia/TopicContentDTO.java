/*
 * Serializable single entry within a topic. It holds an int content id, the text, a mark index
 * with an x and y position, the poster's int id and name, a long post time and an AttachmentDTO
 * array. The values are stored as given, with no checks.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class TopicContentDTO implements Serializable
{
    private int _contentId;
    private String _content;
    /**
     * The mark index and coordinates are primitive ints, so unset marks read as 0 and cannot be
     * told apart from a real mark at 0.
     */
    private int _markIndex;
    private int _markX;
    private int _markY;
    /**
     * The poster's id and name are two separate fields; nothing here keeps them in step. Their
     * setters use this. because the parameters share the field names.
     */
    private int postBy;
    private String postByName;
    /**
     * A long time value that reads as 0 when never set.
     */
    private long postAt;
    /**
     * Null until setAttachments runs; the stored array is shared with the caller.
     */
    private AttachmentDTO[] _attachments;

    public int getContentId()
    {
        return _contentId;
    }

    public void setContentId(int contentId)
    {
        _contentId = contentId;
    }

    public String getContent()
    {
        return _content;
    }

    public void setContent(String content)
    {
        _content = content;
    }

    public int getMarkIndex()
    {
        return _markIndex;
    }

    public void setMarkIndex(int markIndex)
    {
        _markIndex = markIndex;
    }

    public int getMarkX()
    {
        return _markX;
    }

    public void setMarkX(int markX)
    {
        _markX = markX;
    }

    public int getMarkY()
    {
        return _markY;
    }

    public void setMarkY(int markY)
    {
        _markY = markY;
    }

    public int getPostBy()
    {
        return postBy;
    }

    public void setPostBy(int postBy)
    {
        this.postBy = postBy;
    }

    public String getPostByName()
    {
        return postByName;
    }

    public void setPostByName(String postByName)
    {
        this.postByName = postByName;
    }

    public long getPostAt()
    {
        return postAt;
    }

    public void setPostAt(long postAt)
    {
        this.postAt = postAt;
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
