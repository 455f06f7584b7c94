/*
 * Refresh message that moves a use case statement by id, with an optional Integer beforeId that is
 * null when unset.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScUseCaseStatementReorderedDTO extends ScRefreshMessageDTO {
	private int id;
	private Integer beforeId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(Integer beforeId) {
		this.beforeId = beforeId;
	}
}
