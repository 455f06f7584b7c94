/*
 * Holds five pane visibility switches as boxed Boolean values, so each can be true, false or null.
 * A null stays null here and is not replaced by a default.
 */
package com.vp.vpserver.shared.admin;

public class AdVPPanesSettingDTO implements java.io.Serializable {
	/**
	 * Boxed so that a switch that was never set can be told apart from false.
	 */
	private Boolean showDiagramNavigator;
	private Boolean showModelExplorer;
	private Boolean showClassRepository;
	private Boolean showLogicalView;
	private Boolean showDiagramBacklog;

	/**
	 * Returns the stored Boolean as is, and the other four getters do the same. Assigning a null
	 * result to a primitive boolean throws NullPointerException, so callers test for null first.
	 */
	public Boolean getShowDiagramNavigator() {
		return showDiagramNavigator;
	}

	public void setShowDiagramNavigator(Boolean showDiagramNavigator) {
		this.showDiagramNavigator = showDiagramNavigator;
	}

	public Boolean getShowModelExplorer() {
		return showModelExplorer;
	}

	public void setShowModelExplorer(Boolean showModelExplorer) {
		this.showModelExplorer = showModelExplorer;
	}

	public Boolean getShowClassRepository() {
		return showClassRepository;
	}

	public void setShowClassRepository(Boolean showClassRepository) {
		this.showClassRepository = showClassRepository;
	}

	public Boolean getShowLogicalView() {
		return showLogicalView;
	}

	public void setShowLogicalView(Boolean showLogicalView) {
		this.showLogicalView = showLogicalView;
	}

	public Boolean getShowDiagramBacklog() {
		return showDiagramBacklog;
	}

	public void setShowDiagramBacklog(Boolean showDiagramBacklog) {
		this.showDiagramBacklog = showDiagramBacklog;
	}
}
