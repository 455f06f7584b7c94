/*
 * Serializable reply match in a search result: the reply's content string and a long post time.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SearchReplyResultDTO implements Serializable
{
    private String _content;
    /**
     * Read and written through getPostAt and setPostAt. The setter uses this.postAt because the
     * parameter has the same name.
     */
    private long postAt;

    public String getContent()
    {
        return _content;
    }

    public void setContent(String content)
    {
        _content = content;
    }

    public long getPostAt()
    {
        return postAt;
    }

    public void setPostAt(long postAt)
    {
        this.postAt = postAt;
    }
}
