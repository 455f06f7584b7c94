/*
 * Implements the PipelineUtils save callback by forwarding the diagram id, shared string, flag and
 * diagram unchanged to the resource's saveDiagram; the save result and any PersistentException
 * come back as they are.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramSaveResult;

import org.orm.PersistentException;

class DiagramSaver implements PipelineUtils.IWDProjectResourceSaveDiagram
{
	final  WDProjectResource resource;


	DiagramSaver(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

	@Override
	public WDDiagramSaveResult saveDiagram(int diagramId, String shared, boolean flag, WDDiagramDetailDTO diagram) throws PersistentException {
		return resource.saveDiagram(diagramId, shared, flag, diagram);
	}

}
