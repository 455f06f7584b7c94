/*
 * Adapts the resource to the PipelineUtils diagram-creation callback: each call goes unchanged to
 * the resource's createDiagramImpl, so its result and any PersistentException pass straight
 * through.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;

import org.orm.PersistentException;

class DiagramCreator implements PipelineUtils.IWDProjectResourceCreateDiagramImpl
{
	final  WDProjectResource resource;


	DiagramCreator(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

	@Override
	public WebDiagram createDiagramImpl(int isUnknowImpl, WDDiagramDetailDTO diagram) throws PersistentException {
		return resource.createDiagramImpl(isUnknowImpl, diagram);
	}

}
