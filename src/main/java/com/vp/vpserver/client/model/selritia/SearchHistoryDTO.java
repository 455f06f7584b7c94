/*
 * Serializable entry of search history: the searched words and a long time stamp, stored as given
 * with no checks.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Both setters accept any value, including null words or a 0 time.
 */
public class SearchHistoryDTO implements Serializable
{
    private String _words;
    private long _searchAt;

    public String getWords()
    {
        return _words;
    }

    public void setWords(String words)
    {
        _words = words;
    }

    public long getSearchAt()
    {
        return _searchAt;
    }

    public void setSearchAt(long searchAt)
    {
        _searchAt = searchAt;
    }
}
