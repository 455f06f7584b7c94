/*
 * Holds the id of the topic a client is viewing; it is zero until set.
 */
package com.vp.vpserver.server.publisher.model;

public class ShowingSelriTiaTopic
{
	private int _topicId;
	
	public int getTopicId()
	{
		return _topicId;
	}
	
	public void setTopicId(int topicId)
	{
		_topicId = topicId;
	}
}
