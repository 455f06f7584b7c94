/*
 * Adapts the owning resource to the pipeline's save-diagram callback. The diagram id, shared
 * value, flag and diagram are forwarded unchanged, and the resource's save result is returned as
 * it is.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramSaveResult;

import org.orm.PersistentException;

class WDProjectResourceClosure4 implements PipelineUtils.IWDProjectResourceSaveDiagram
{
	final  WDProjectResource resource;


	WDProjectResourceClosure4(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

	@Override
	public WDDiagramSaveResult saveDiagram(int diagramId, String shared, boolean flag, WDDiagramDetailDTO diagram) throws PersistentException {
		return resource.saveDiagram(diagramId, shared, flag, diagram);
	}

}
