/*
 * Holds the extra detail about a shape: documentation, references, procedures, flows of events,
 * requirements, composite details, properties, tagged values and sub-diagrams. It implements
 * Serializable itself, so every object it holds must be serializable too; otherwise writing it
 * fails with NotSerializableException whenever that field is non-null.
 */
package com.vp.selritia.model;

import com.vp.selritia.model.foe.TWKFlowOfEvent;

public class TWKShapeDetail implements java.io.Serializable {

	private TWKDocumentation documentation;
	private TWKReference[] references;
	private TWKProcedure[] procedures;
	private TWKFlowOfEvent[] flowOfEvents;
	private TWKRequirement[] requirements;
	private TWKCompositeDetail[] compositeDetails;
	/**
	 * Names and values sit in two arrays paired only by index; the class does not keep their
	 * lengths equal.
	 */
	private String[] propertyNames;
	private String[] propertyValues;
	private TWKTaggedValue[] taggedValues;
	private TWKSubDiagram[] subDiagrams;

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}

	public void setReferences(TWKReference[] references) {
		this.references = references;
	}

	public void setProcedures(TWKProcedure[] procedures) {
		this.procedures = procedures;
	}

	public void setFlowOfEvents(TWKFlowOfEvent[] flowOfEvents) {
		this.flowOfEvents = flowOfEvents;
	}

	public void setRequirements(TWKRequirement[] requirements) {
		this.requirements = requirements;
	}

	public void setCompositeDetails(TWKCompositeDetail[] compositeDetails) {
		this.compositeDetails = compositeDetails;
	}

	public void setPropertyNames(String[] propertyNames) {
		this.propertyNames = propertyNames;
	}

	public void setPropertyValues(String[] propertyValues) {
		this.propertyValues = propertyValues;
	}

	public void setTaggedValues(TWKTaggedValue[] taggedValues) {
		this.taggedValues = taggedValues;
	}

	public void setSubDiagrams(TWKSubDiagram[] subDiagrams) {
		this.subDiagrams = subDiagrams;
	}
}
