/*
 * Serializable result of posting a topic, carrying the TopicSummaryDTO array, the new topic's int
 * id and a long post date. Each setter keeps the reference it is handed, so later changes to the
 * array show through the getter.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class PostTopicResult implements Serializable
{
    private TopicSummaryDTO[] _topicSummaryDTOs;
    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int _topicId;
    private long _postDate;

    public TopicSummaryDTO[] getTopicSummaryDTOs()
    {
        return _topicSummaryDTOs;
    }

    public void setTopicSummaryDTOs(TopicSummaryDTO[] topicSummaryDTOs)
    {
        _topicSummaryDTOs = topicSummaryDTOs;
    }

    public int getTopicId()
    {
        return _topicId;
    }

    public void setTopicId(int topicId)
    {
        _topicId = topicId;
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
