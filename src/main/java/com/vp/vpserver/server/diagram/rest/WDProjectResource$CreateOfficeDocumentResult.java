package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebDiagram;

/**
 * Immutable holder for the id, uuid and entity of a newly created document.
 */
class WDProjectResource$CreateOfficeDocumentResult
{
	public final int diagramId;
	public final String diagramUuid;
	public final  WebDiagram webDiagram;

	public WDProjectResource$CreateOfficeDocumentResult(int diagramId, String diagramUuid, WebDiagram webDiagram)
	{
		
		this.diagramId = diagramId;
		this.diagramUuid = diagramUuid;
		this.webDiagram = webDiagram;
	}

}
