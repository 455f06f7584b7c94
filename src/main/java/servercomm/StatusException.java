/*
 * Lets a service handler abort with a chosen HTTP status. ServerComm sends the status when it is
 * present and otherwise wraps the exception in a ServletException.
 */
package servercomm;

public class StatusException extends Exception {
	/**
	 * Null unless the int constructor or setStatus sets it; null means no HTTP status is chosen.
	 */
	private Integer status;
	
	public StatusException() {
		super();
	}

	public StatusException(String message, Throwable cause) {
		super(message, cause);
	}

	public StatusException(String message) {
		super(message);
	}

	public StatusException(Throwable cause) {
		super(cause);
	}
	
	public StatusException(int status) {
		super();
		this.status = status;
	}
	
	public Integer getStatus() {
		return status;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}
}
