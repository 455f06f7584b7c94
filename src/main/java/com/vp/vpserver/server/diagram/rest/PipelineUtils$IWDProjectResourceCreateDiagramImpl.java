package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;

import org.orm.PersistentException;

public abstract interface PipelineUtils$IWDProjectResourceCreateDiagramImpl
{
  public abstract WebDiagram createDiagramImpl(int projectId, WDDiagramDetailDTO diagramDetail)
    throws PersistentException;
}
