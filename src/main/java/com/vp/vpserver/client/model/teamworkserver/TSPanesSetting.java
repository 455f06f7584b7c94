/*
 * Holds four pane visibility options as Boolean objects rather than primitives, so each can be
 * null as well as true or false. All start null, and each setter calls modified() only when
 * isEqual reports a difference.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSPanesSetting extends AbstractWebDevModel {
	public TSPanesSetting() {}

	/**
	 * Callers that unbox a getter result into a boolean must handle null first, since an unset
	 * option returns null and unboxing it throws NullPointerException.
	 */
	private Boolean showDiagramNavigator;
	public Boolean getShowDiagramNavigator() {
		return showDiagramNavigator;
	}
	public void setShowDiagramNavigator(Boolean showDiagramNavigator) {
		if ( isEqual(this.showDiagramNavigator, showDiagramNavigator) ) {
			return;
		}
		
		this.showDiagramNavigator = showDiagramNavigator;
		modified();
	}
	
	/**
	 * The remaining three options repeat the same nullable pattern and change check.
	 */
	private Boolean showModelExplorer;
	public Boolean getShowModelExplorer() {
		return showModelExplorer;
	}
	public void setShowModelExplorer(Boolean showModelExplorer) {
		if ( isEqual(this.showModelExplorer, showModelExplorer) ) {
			return;
		}
		
		this.showModelExplorer = showModelExplorer;
		modified();
	}
	
	private Boolean showClassRepository;
	public Boolean getShowClassRepository() {
		return showClassRepository;
	}
	public void setShowClassRepository(Boolean showClassRepository) {
		if ( isEqual(this.showClassRepository, showClassRepository) ) {
			return;
		}
		
		this.showClassRepository = showClassRepository;
		modified();
	}
	
	private Boolean showLogicalView;
	public Boolean getShowLogicalView() {
		return showLogicalView;
	}
	public void setShowLogicalView(Boolean showLogicalView) {
		if ( isEqual(this.showLogicalView, showLogicalView) ) {
			return;
		}
		
		this.showLogicalView = showLogicalView;
		modified();
	}
}
