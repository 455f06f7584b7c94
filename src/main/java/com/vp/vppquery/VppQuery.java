package com.vp.vppquery;

/**
 * Modelling-engine stand-in (the engine is not in this tree): queries a project file (.vpp) for its
 * diagrams and their previews. It reads no project file: a project lists no diagrams and has no
 * previews.
 */
public class VppQuery {
	public VppQuery(String path) {
	}

	public Diagram[] listDiagrams() {
		return new Diagram[0];
	}

	/** The preview image of the diagram, or null when there is none. */
	public byte[] getDiagramPreview(String diagramId) {
		return null;
	}

	public void close() {
	}
}
