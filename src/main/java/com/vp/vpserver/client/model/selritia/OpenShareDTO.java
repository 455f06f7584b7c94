/*
 * Serializable holder that pairs an int diagram id with the SelriTiaProjectDTO it refers to; the
 * id reads 0 and the project null until the setters run.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class OpenShareDTO implements Serializable
{
	private int _diagramId;
	private SelriTiaProjectDTO _project;

	public int getDiagramId()
	{
		return _diagramId;
	}

	public void setDiagramId(int diagramId)
	{
		_diagramId = diagramId;
	}

	public SelriTiaProjectDTO getProject()
	{
		return _project;
	}

	public void setProject(SelriTiaProjectDTO project)
	{
		_project = project;
	}
}
