/*
 * Records which diagram a client is viewing: a numeric id, four string ids that are set together,
 * the selected model and whether detail is shown. getProjectTwId picks the trunk id when there is
 * one and falls back to the branch id.
 */
package com.vp.vpserver.server.publisher.model;

public class ShowingSelriTiaDiagram
{
	public int getDiagramId()
	{
		return _diagramId;
	}
	public void setDiagramId(int diagramId)
	{
		_diagramId = diagramId;
	}
	private int _diagramId;
	private String _diagramTwId;
	private String _wireframeStateId;
	private String _trunkTwId;
	private String _branchTwId;
	private String _selectedModelId;
	private boolean _showingDetail;
	
	public String getDiagramTwId()
	{
		return _diagramTwId;
	}
	public String getWireframeStateId()
	{
		return _wireframeStateId;
	}
	public String getTrunkTwId()
	{
		return _trunkTwId;
	}
	public String getBranchTwId()
	{
		return _branchTwId;
	}
	/**
	 * Returns the branch id only when the trunk id is null. If both are null, the result is null.
	 */
	public String getProjectTwId()
	{
		return _trunkTwId != null ? _trunkTwId : _branchTwId;
	}
	/**
	 * Overwrites all four ids at once, so a caller that changes one id must pass the current
	 * values of the others.
	 */
	public void setTwId(String diagramTwId, String wireframeStateId, String trunkTwId, String branchTwId)
	{
		_diagramTwId = diagramTwId;
		_wireframeStateId = wireframeStateId;
		_trunkTwId = trunkTwId;
		_branchTwId = branchTwId;
	}
	public String getSelectedModelId()
	{
		return _selectedModelId;
	}
	public void setSelectedModelId(String selectedModelId)
	{
		_selectedModelId = selectedModelId;
	}
	public boolean isShowingDetail()
	{
		return _showingDetail;
	}
	public void setShowingDetail(boolean showingDetail)
	{
		_showingDetail = showingDetail;
	}
}
