/*
 * Detail for a diagram that combines one TWKDocumentation with an array of TWKReference, whose
 * entries may be any of its subclasses, such as diagram, file or folder references.
 */
package com.vp.selritia.model;

public class TWKDiagramDetail implements java.io.Serializable {

	private TWKDocumentation documentation;
	private TWKReference[] references;

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}

	public void setReferences(TWKReference[] references) {
		this.references = references;
	}
}
