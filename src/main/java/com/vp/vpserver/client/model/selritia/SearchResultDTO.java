/*
 * Serializable page of search results: the matching SearchTopicResultDTO array and a flag telling
 * whether more results exist beyond this page.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SearchResultDTO implements Serializable
{
    private SearchTopicResultDTO[] _topics;
    private boolean _hasMore;

    public SearchTopicResultDTO[] getTopics()
    {
        return _topics;
    }

    public void setTopics(SearchTopicResultDTO[] topics)
    {
        _topics = topics;
    }

    /**
     * Named isHasMore, so bean-style tools see the property as hasMore.
     */
    public boolean isHasMore()
    {
        return _hasMore;
    }

    public void setHasMore(boolean hasMore)
    {
        _hasMore = hasMore;
    }
}
