package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Extra detail for a diagram, carried separately from DiagramDTO. Either field may be null.
 */
public class DiagramDetailDTO implements Serializable {

	private DocumentationDTO _documentation;
	/**
	 * The array may hold any ReferenceDTO subtype, such as diagram, file or folder references.
	 */
	private ReferenceDTO[] _references;

	/**
	 * Construct.
	 */
	public DiagramDetailDTO() {
	}

	/**
	 * @return the documentation
	 */
	public DocumentationDTO getDocumentation() {
		return _documentation;
	}

	/**
	 * @param documentation the documentation to set
	 */
	public void setDocumentation(DocumentationDTO documentation) {
		this._documentation = documentation;
	}

	/**
	 * @return the references
	 */
	public ReferenceDTO[] getReferences() {
		return _references;
	}

	/**
	 * @param references the references to set
	 */
	public void setReferences(ReferenceDTO[] references) {
		this._references = references;
	}

}
