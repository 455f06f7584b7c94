package core.dto;

import java.io.Serializable;

/**
 * Lock state of a project: who checks it in and for how long.
 */
public class CheckinStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String owner;
	private long idleTime;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}
}
