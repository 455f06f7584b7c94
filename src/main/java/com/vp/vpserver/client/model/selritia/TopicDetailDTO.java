/*
 * Serializable full view of a topic. It wraps a TopicSummaryDTO and adds optional bounds, the
 * content and reply arrays, a model id, an int project revision and the followers as an int array.
 * Every field is returned as stored, so arrays are shared with whoever set them.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class TopicDetailDTO implements Serializable
{
    private TopicSummaryDTO _summary;
    /**
     * The four bounds are boxed Integers, so a topic without bounds can leave them null, unlike
     * the primitive fields in ShapeDTO.
     */
    private Integer _x;
    private Integer _y;
    private Integer _width;
    private Integer _height;
    private TopicContentDTO[] _contents;
    private TopicReplyDTO[] _replies;
    private String _modelId;
    /**
     * A primitive int, so an unset revision reads as 0.
     */
    private int _projectRevision;
    /**
     * An int array that is null until set; followers are held as ints rather than as objects.
     */
    private int[] _followers;

    public TopicSummaryDTO getSummary()
    {
        return _summary;
    }

    public void setSummary(TopicSummaryDTO summary)
    {
        _summary = summary;
    }

    public Integer getX()
    {
        return _x;
    }

    public void setX(Integer x)
    {
        _x = x;
    }

    public Integer getY()
    {
        return _y;
    }

    public void setY(Integer y)
    {
        _y = y;
    }

    public Integer getWidth()
    {
        return _width;
    }

    public void setWidth(Integer width)
    {
        _width = width;
    }

    public Integer getHeight()
    {
        return _height;
    }

    public void setHeight(Integer height)
    {
        _height = height;
    }

    public TopicContentDTO[] getContents()
    {
        return _contents;
    }

    public void setContents(TopicContentDTO[] contents)
    {
        _contents = contents;
    }

    public TopicReplyDTO[] getReplies()
    {
        return _replies;
    }

    public void setReplies(TopicReplyDTO[] replies)
    {
        _replies = replies;
    }

    public String getModelId()
    {
        return _modelId;
    }

    public void setModelId(String modelId)
    {
        _modelId = modelId;
    }

    public int getProjectRevision()
    {
        return _projectRevision;
    }

    public void setProjectRevision(int projectRevision)
    {
        _projectRevision = projectRevision;
    }

    public int[] getFollowers() {
        return _followers;
    }

    public void setFollowers(int[] followers) {
        _followers = followers;
    }
}
