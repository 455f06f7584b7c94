/*
 * Refresh message that names a deleted use case statement by id.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScUseCaseStatementDeletedDTO extends ScRefreshMessageDTO {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
