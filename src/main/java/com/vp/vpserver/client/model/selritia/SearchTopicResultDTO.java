/*
 * Serializable search hit for one topic. It carries the ids needed to find the topic again: the
 * diagram as both an int and a string id, a wireframe state id, a project id, a topic id, a model
 * id and a composite id. It also holds the matched subject and content, plus the
 * SearchReplyResultDTO array of replies that matched. All values are stored exactly as the setters
 * receive them.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SearchTopicResultDTO implements Serializable
{
    /**
     * A boxed Integer, so it can be null when no action type is given, while _diagramId and
     * _topicId are primitives that read as 0 when never set.
     */
    private Integer _actionType;
    /**
     * Held alongside _diagramVpId; nothing in this class keeps the int and the string form
     * consistent.
     */
    private int _diagramId;
    private String _diagramVpId;
    private String _wireframeStateId;
    private String _projectTwId;
    private int _topicId;
    private String _modelId;
    private String _compositeId;
    private String _subject;
    private String _content;
    /**
     * Null until setReplies runs. A caller that only needs the topic match must still check for
     * null before looping.
     */
    private SearchReplyResultDTO[] _replies;

    public Integer getActionType()
    {
        return _actionType;
    }

    public void setActionType(Integer actionType)
    {
        _actionType = actionType;
    }

    public int getDiagramId()
    {
        return _diagramId;
    }

    public void setDiagramId(int diagramId)
    {
        _diagramId = diagramId;
    }

    public String getDiagramVpId()
    {
        return _diagramVpId;
    }

    public void setDiagramVpId(String diagramVpId)
    {
        _diagramVpId = diagramVpId;
    }

    public String getWireframeStateId()
    {
        return _wireframeStateId;
    }

    public void setWireframeStateId(String wireframeStateId)
    {
        _wireframeStateId = wireframeStateId;
    }

    public String getProjectTwId()
    {
        return _projectTwId;
    }

    public void setProjectTwId(String projectTwId)
    {
        _projectTwId = projectTwId;
    }

    public int getTopicId()
    {
        return _topicId;
    }

    public void setTopicId(int topicId)
    {
        _topicId = topicId;
    }

    public String getModelId()
    {
        return _modelId;
    }

    public void setModelId(String modelId)
    {
        _modelId = modelId;
    }

    public String getCompositeId()
    {
        return _compositeId;
    }

    public void setCompositeId(String compositeId)
    {
        _compositeId = compositeId;
    }

    public String getSubject()
    {
        return _subject;
    }

    public void setSubject(String subject)
    {
        _subject = subject;
    }

    public String getContent()
    {
        return _content;
    }

    public void setContent(String content)
    {
        _content = content;
    }

    public SearchReplyResultDTO[] getReplies()
    {
        return _replies;
    }

    public void setReplies(SearchReplyResultDTO[] replies)
    {
        _replies = replies;
    }
}
