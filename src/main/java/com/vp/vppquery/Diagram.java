package com.vp.vppquery;

/**
 * Modelling-engine stand-in (the engine is not in this tree): a diagram of a project file as VppQuery
 * lists it. It holds what it is given.
 */
public class Diagram {
	private final String id;
	private final String name;
	private final String type;
	private final Long pmCreateDateTime;
	private final Long pmLastModified;

	public Diagram(String id, String name, String type, Long pmCreateDateTime, Long pmLastModified) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.pmCreateDateTime = pmCreateDateTime;
		this.pmLastModified = pmLastModified;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public String getType() { return type; }
	public Long getPmCreateDateTime() { return pmCreateDateTime; }
	public Long getPmLastModified() { return pmLastModified; }
}
