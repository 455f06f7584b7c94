/*
 * Carries either the listed projects or the message of why listing failed.
 */
package core.project;

import core.comm.DiffRequest;
import java.io.Serializable;

/**
 * The projects of a folder, as the desktop client lists them.
 */
public class ProjectFolderListing implements Serializable {

	private static final long serialVersionUID = 1L;

	private DiffRequest[] items;
	private String errorMessage;

	public DiffRequest[] getItems() {
		return items;
	}

	public void setItems(DiffRequest[] items) {
		this.items = items;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Only a non-null message signals an error; items are not checked here.
	 */
	public boolean hasError() {
		return errorMessage != null;
	}
}
