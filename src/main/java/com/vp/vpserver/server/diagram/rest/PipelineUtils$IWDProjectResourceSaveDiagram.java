package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramSaveResult;

import org.orm.PersistentException;

public abstract interface PipelineUtils$IWDProjectResourceSaveDiagram
{
  public abstract WDDiagramSaveResult saveDiagram(int projectId, String key, boolean flag, WDDiagramDetailDTO diagramDetail)
    throws PersistentException;
}
