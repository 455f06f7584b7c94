/*
 * An unchecked exception that can carry a reported flag, an XML document and an integer code
 * alongside its message and cause. wrap avoids nesting one ServiceException inside another.
 */
package app.servercomm;

import common.xml.XmlDocument;

public class ServiceException extends RuntimeException {

    /**
     * Starts as false; only setReported changes it.
     */
    private boolean reported = false;
    private XmlDocument document;
    private Integer code;

    public ServiceException() {
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

    public static ServiceException wrap(Throwable e) {
        // Returning the same instance keeps its flag, document and code. Any other throwable
        // becomes the cause of a new exception with none of these set.
        if (e instanceof ServiceException) return (ServiceException)e;
        else return new ServiceException(e);
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public XmlDocument getDocument() {
        return document;
    }

    public void setDocument(XmlDocument document) {
        this.document = document;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
