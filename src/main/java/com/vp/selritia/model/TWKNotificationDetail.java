/*
 * Full detail for one notification: the TWKNotification record plus topic contents and replies,
 * documentation, references, procedure, flow of event, requirements, composite details and tagged
 * values. Each part is a separate field set on its own, so any of them may stay null.
 */
package com.vp.selritia.model;

import com.vp.selritia.model.foe.TWKFlowOfEvent;

public class TWKNotificationDetail implements java.io.Serializable {

	private TWKNotification notification;
	private TWKTopicContent[] contents;
	private TWKTopicReply[] replies;
	private TWKDocumentation documentation;
	private TWKReference[] references;
	/**
	 * A TWKProcedure whose steps nest through TWKProcedureStep to any depth.
	 */
	private TWKProcedure procedure;
	private TWKFlowOfEvent flowOfEvent;
	private TWKRequirement[] requirements;
	private TWKCompositeDetail[] compositeDetails;
	private TWKTaggedValue[] taggedValues;

	public void setNotification(TWKNotification notification) {
		this.notification = notification;
	}

	public void setContents(TWKTopicContent[] contents) {
		this.contents = contents;
	}

	public void setReplies(TWKTopicReply[] replies) {
		this.replies = replies;
	}

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}

	public void setReferences(TWKReference[] references) {
		this.references = references;
	}

	public void setProcedure(TWKProcedure procedure) {
		this.procedure = procedure;
	}

	public void setFlowOfEvent(TWKFlowOfEvent flowOfEvent) {
		this.flowOfEvent = flowOfEvent;
	}

	public void setRequirements(TWKRequirement[] requirements) {
		this.requirements = requirements;
	}

	public void setCompositeDetails(TWKCompositeDetail[] compositeDetails) {
		this.compositeDetails = compositeDetails;
	}

	public void setTaggedValues(TWKTaggedValue[] taggedValues) {
		this.taggedValues = taggedValues;
	}
}
