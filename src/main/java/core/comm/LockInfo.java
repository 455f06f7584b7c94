package core.comm;

import java.io.Serializable;

/**
 * Who holds the lock of a project and since when.
 */
public class LockInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// who holds the project's checkin session (null: nobody) and for how long it has been idle (ms)
	private String owner;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	private long idleTime;

	public long getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}
}
