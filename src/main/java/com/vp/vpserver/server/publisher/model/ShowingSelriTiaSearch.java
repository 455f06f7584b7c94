/*
 * Holds a search word and the topic ids it matched. The array is stored and returned as the same
 * reference.
 */
package com.vp.vpserver.server.publisher.model;

public class ShowingSelriTiaSearch
{
	private String _word;
	private int[] _matchedTopicIds;

	public String getWord()
	{
		return _word;
	}
	
	public void setWord(String word)
	{
		_word = word;
	}
	
	public int[] getMatchedTopicIds()
	{
		return _matchedTopicIds;
	}
	
	public void setMatchedTopicIds(int[] matchedTopicIds)
	{
		_matchedTopicIds = matchedTopicIds;
	}
}
