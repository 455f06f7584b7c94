/*
 * Tagged-object record holding a tagged diagram's id; each new instance assigns itself to the
 * default organization, and the rest comes from TaggedWebObject.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TaggedWebDiagram extends TaggedWebObject {
	private int diagramId;
	public static final String PROP_DIAGRAM_ID = "diagramId";

	public TaggedWebDiagram() {
		super();
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	public void setDiagramId(int value) {
		this.diagramId = value;
	}

	public int getDiagramId() {
		return diagramId;
	}


	@Override
	public String toString() {
		return super.toString();
	}

}
