package com.vp.vpserver.shared.webdiagram;

import java.util.ArrayList;
import java.util.List;

/**
 * What a search of one project's diagrams selects: kinds by flag (forms 2, data studio sheets 15,
 * tabular 3, workflows 4, infoart 8, animated explainers 12, diagrams 1, infoart editor 51), else
 * one kind, else every kind; process maps too with maps; a part of the name, a diagram type, the
 * trash (deleted) and, when set, template or not.
 */
public class WDSearchCriteriaDTO implements java.io.Serializable {
	private int projectId;
	private boolean forms;
	private boolean datastudiosheet;
	private boolean tabular;
	private boolean workflow;
	private boolean infoart;
	private boolean animatedexplainer;
	private boolean diagrams;
	private boolean infoartEditor;
	private boolean maps;
	private Short kind;
	private String keyword;
	private String type;
	private boolean deleted;
	private Boolean template;

	public WDSearchCriteriaDTO(int projectId, boolean forms, boolean datastudiosheet, boolean tabular, boolean workflow,
			boolean infoart, boolean animatedexplainer, boolean diagrams, boolean infoartEditor, boolean maps, Short kind,
			String keyword, String type, boolean deleted) {
		this.projectId = projectId;
		this.forms = forms;
		this.datastudiosheet = datastudiosheet;
		this.tabular = tabular;
		this.workflow = workflow;
		this.infoart = infoart;
		this.animatedexplainer = animatedexplainer;
		this.diagrams = diagrams;
		this.infoartEditor = infoartEditor;
		this.maps = maps;
		this.kind = kind;
		this.keyword = keyword;
		this.type = type;
		this.deleted = deleted;
	}

	public int getProjectId() {
		return projectId;
	}

	/** The kinds the flags name, else the one kind, else none (every kind). */
	public List<Short> getKinds() {
		List<Short> kinds = new ArrayList<Short>();
		if (forms) kinds.add((short) 2);
		if (datastudiosheet) kinds.add((short) 15);
		if (tabular) kinds.add((short) 3);
		if (workflow) kinds.add((short) 4);
		if (infoart) kinds.add((short) 8);
		if (animatedexplainer) kinds.add((short) 12);
		if (diagrams) kinds.add((short) 1);
		if (infoartEditor) kinds.add((short) 51);
		if (kinds.isEmpty() && kind != null) kinds.add(kind);
		return kinds;
	}

	public boolean isMaps() {
		return maps;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getType() {
		return type;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public Boolean getTemplate() {
		return template;
	}

	public void setTemplate(Boolean template) {
		this.template = template;
	}
}
