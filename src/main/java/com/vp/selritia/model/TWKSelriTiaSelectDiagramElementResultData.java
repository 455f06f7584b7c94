/*
 * Result data carrying an array of TWKTopicSummary entries stored by reference.
 */
package com.vp.selritia.model;

public class TWKSelriTiaSelectDiagramElementResultData extends TWKSelritiaResultData {

	private TWKTopicSummary[] topicSummaries;

	public void setTopicSummaries(TWKTopicSummary[] topicSummaries) {
		this.topicSummaries = topicSummaries;
	}
}
