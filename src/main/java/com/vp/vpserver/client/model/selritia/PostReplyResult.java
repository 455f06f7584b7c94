/*
 * Serializable result of posting a reply, carrying the TopicReplyDTO array, the int topic content
 * id and a long post date. Each setter stores its argument as given, so the caller and this object
 * share the same array.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class PostReplyResult implements Serializable
{
    private TopicReplyDTO[] _replyDTOs;
    private int _topicContentId;
    /**
     * Stays 0 until setPostDate runs, so a 0 cannot be told apart from a date that was never
     * filled in.
     */
    private long _postDate;

    public TopicReplyDTO[] getReplyDTOs()
    {
        return _replyDTOs;
    }

    public void setReplyDTOs(TopicReplyDTO[] replyDTOs)
    {
        _replyDTOs = replyDTOs;
    }

    public int getTopicContentId()
    {
        return _topicContentId;
    }

    public void setTopicContentId(int topicContentId)
    {
        _topicContentId = topicContentId;
    }

    public long getPostDate()
    {
        return _postDate;
    }

    public void setPostDate(long postDate)
    {
        _postDate = postDate;
    }
}
